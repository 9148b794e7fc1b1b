/*
 * Robolectric test for the passenger screen. setUp registers a mock repository holding one
 * passenger row and sets an intent carrying model_id and vehicleId. The test then runs onCreate,
 * finish and onPause by hand and passes as long as nothing throws.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehiclePassengerActivityTest {

	private YourVehiclePassengerActivity activity;

	private MockRepository<YourVehiclePassengerDriver> yourVehiclePassengerRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);


	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(YourVehiclePassengerActivity.class).get();

		ExtendableActivity.register(YourVehiclePassengerDriver.class, yourVehiclePassengerRepository);

		Intent intent = new Intent();
		intent.putExtra("model_id", 1L);
		// The vehicleId extra makes onCreate take the branch that copies it onto the model.
		intent.putExtra("vehicleId", 1L);
		
		YourVehiclePassengerDriver yourVehiclePassengerDriver = new YourVehiclePassengerDriver();
		yourVehiclePassengerDriver.setValues(DomainObjectValues.getyourVehiclePassengerDriver());
		yourVehiclePassengerRepository.insert(yourVehiclePassengerDriver);
		
		activity.setIntent(intent);

	}

	@Test
	public void testCreateAndFinish(){
		activity.onCreate(null);
		activity.finish();
		// finish comes first so isFinishing is true when onPause checks it.
		activity.onPause();
	}
	

}
