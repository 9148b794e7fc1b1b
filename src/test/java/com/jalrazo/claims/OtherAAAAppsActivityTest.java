/*
 * Robolectric smoke test: creating the screen, including the store check behind its button, must
 * run without throwing.
 */
package com.jalrazo.claims;

import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class OtherAAAAppsActivityTest {
	private OtherAAAAppsActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = org.robolectric.Robolectric.buildActivity(OtherAAAAppsActivity.class).get();
	}

	@Test
	public void testOnCreate() {
		activity.onCreate(null);
	}

}
