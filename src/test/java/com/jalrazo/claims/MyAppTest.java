/*
 * Checks that the application's onCreate registers AaaService as the implementation a fresh
 * ExtendableActivity returns for IAaaService.
 */
package com.jalrazo.claims;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import org.junit.Assert;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
	private MyApp app;

	@Before
	public void setUp() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void testOnCreate() {
		app.onCreate();
		// A new ExtendableActivity sees the registration, so it is not tied to any one activity
		// instance.
		Assert.assertTrue(new ExtendableActivity().as(IAaaService.class) instanceof AaaService);
	}
}
