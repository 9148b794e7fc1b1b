/*
 * Smoke test for AccidentTipsActivity: the activity is built without its lifecycle and onCreate is
 * called directly, so the test passes when the tips layout inflates without throwing.
 */
package com.jalrazo.claims;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentTipsActivityTest{
	private AccidentTipsActivity accidentTips; 	

	@Before
	public void setUp() throws Exception {
		this.accidentTips= Robolectric.buildActivity(AccidentTipsActivity.class).get();
	}
	
	@Test
	public void testOnCreate(){
		accidentTips.onCreate(null);
	}
	
	
}
