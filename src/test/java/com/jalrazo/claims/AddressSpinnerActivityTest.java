/*
 * Smoke test that builds AddressSpinnerActivity and calls onCreate directly; it passes when the
 * parent setup, the spinner layout and the spinner lookup run without throwing.
 */
package com.jalrazo.claims;

import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AddressSpinnerActivityTest {

	private AddressSpinnerActivity activity;
	
	@Before
	public void setUp() throws Exception {
		activity = org.robolectric.Robolectric.buildActivity(AddressSpinnerActivity.class).get();
	}
	@Test
	public void testOnCreate() {
		activity.onCreate(null);
	}
}
