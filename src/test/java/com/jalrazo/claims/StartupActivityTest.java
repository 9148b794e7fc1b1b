package com.jalrazo.claims;

import com.jalrazo.view.MockDBManager;
import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	private StartupActivity startup;

	@Before
	public void setUp() throws Exception {
		startup = new StartupActivity();
		// A mock database manager and an empty path keep extraction from touching real files.
		startup.setDbHelper(new MockDBManager(startup));
		startup.setPath("");
	}

	@Test
	public void testOnCreate(){
		startup.onCreate(null);
		// Stop is called to exercise the finish path.
		startup.onStop();
	}
}
