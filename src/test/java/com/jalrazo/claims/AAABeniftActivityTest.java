/*
 * Smoke test that builds BenefitActivity under Robolectric without running its lifecycle, then
 * calls onCreate directly; it passes if nothing throws.
 */
package com.jalrazo.claims;

import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAABeniftActivityTest{
	
	private BenefitActivity aaaBenifactavity;

	@Before
	public void setUp() throws Exception {
		aaaBenifactavity = org.robolectric.Robolectric.buildActivity(BenefitActivity.class).get();
	}
	
	@Test
	public void testOnCreate(){
		// A null bundle acts like a first start with no saved state.
		aaaBenifactavity.onCreate(null);
	}

}
