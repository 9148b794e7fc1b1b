/*
 * Checks that a successful database extraction sends the startup screen on to the accident assist
 * activity, using a mock database helper and an inline AsyncTask executor.
 */
package com.jalrazo.claims;

import com.jalrazo.view.MockDBManager;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	private StartupActivity startup;

	@Before
	public void setUp() throws Exception {
		startup = Robolectric.buildActivity(StartupActivity.class).get();
		startup.setDbHelper(new MockDBManager(startup));
		// Any non-null path, here an empty one, keeps onCreate from applying its default path.
		startup.setPath("");
	}

	@Test
	public void testOnCreate(){
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		startup.onCreate(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Passes only if the mock helper reports the extraction as successful.
		Assert.assertEquals(".AccidentAssist", shadowOf(startup).getNextStartedActivity().getAction());
		startup.onStop();
	}
}
