package com.jalrazo.claims;

import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
	private MyApp activity;

	@Before
	public void setUp() throws Exception {
		activity = new MyApp();
	}

	@Test
	public void testOnCreate() {
		activity.onCreate();
	}
}
