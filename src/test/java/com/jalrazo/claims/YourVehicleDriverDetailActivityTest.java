/*
 * Robolectric test that creates the activity without lifecycle calls, registers a mock repository
 * and sets an intent with vehicle id 1, then drives onCreate, finish and onPause by hand. It
 * asserts nothing, so it passes as long as no call throws.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehicleDriverDetailActivityTest {

	private YourVehicleDriverDetailActivity activity;

	private MockRepository<YourVehiclePassengerDriver> yourVehicleRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);


	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(YourVehicleDriverDetailActivity.class).get();

		ExtendableActivity.register(YourVehiclePassengerDriver.class, yourVehicleRepository);

		Intent intent = new Intent();
		intent.putExtra("id", 1L);
		activity.setIntent(intent);

	}

	@Test
	public void testCreateAndFinish(){
		activity.onCreate(null);
		activity.finish();
		// onPause is called after finish so isFinishing is true and the save branch can run.
		activity.onPause();
	}


}
