/*
 * Robolectric tests for the driver list. setUp registers mock repositories for insurance drivers,
 * accident vehicles and vehicle drivers, stores one row in each and sets an intent for vehicle 1.
 * The tests then drive onCreate, onResume, onPause and a row click by hand, and pass as long as
 * nothing throws.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehicleDriverListActivityTest {

	private YourVehicleDriverListActivity activity;

	private MockRepository<InsuranceDriver> driverRepository = new MockRepository<InsuranceDriver>(InsuranceDriver.class);
	Repository<AccidentVehicle> accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
	Repository<YourVehiclePassengerDriver> vehicleDriverRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);


	@Before
	public void setUp() throws Exception {
		// get() returns the activity without running onCreate, so the intent and repositories can
		// be set up first.
		activity = Robolectric.buildActivity(YourVehicleDriverListActivity.class).get();

		ExtendableActivity.register(InsuranceDriver.class, driverRepository);
		ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);

		YourVehiclePassengerDriver yourVehiclePassengerDriver = new YourVehiclePassengerDriver();
		yourVehiclePassengerDriver.setValues(DomainObjectValues.getyourVehiclePassengerDriver());
		vehicleDriverRepository.insert(yourVehiclePassengerDriver);
		ExtendableActivity.register(YourVehiclePassengerDriver.class, vehicleDriverRepository); 

		AccidentVehicle aVehicle = new AccidentVehicle();
		aVehicle.setValues(new String[]{"1","1","1","1","1","1","notes"});
		accidentVehicleRepository.insert(aVehicle);

		InsuranceDriver driver = new InsuranceDriver();
		driver.setValues(DomainObjectValues.getInsuranceDriver());
		driverRepository.insert(driver);

		
		ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository); 

		Intent intent = new Intent();
		intent.putExtra("id", 1L);
		activity.setIntent(intent);
	}

	@Test
	public void testVehicleDriverNull() {
		// Emptying the driver repository exercises onCreate with no stored driver rows.
		vehicleDriverRepository.deleteAll();
		
		activity.onCreate(null);
		activity.onResume();
	}

	@Test
	public void testVehicleDriverNotNull() {
		

		YourVehiclePassengerDriver vehicleDriver = new YourVehiclePassengerDriver();
		vehicleDriver.setValues(DomainObjectValues.getyourVehiclePassengerDriver());
		// A second driver row joins the one from setUp.
		vehicleDriverRepository.insert(vehicleDriver);
		
		activity.onCreate(null);
		activity.onResume();
		
		// onItemClick uses only the position, so any view and a null parent will do.
		LinearLayout l1 = new LinearLayout(activity);
		TextView t1 = new TextView(activity);
		t1.setText("t1");
		TextView t2 = new TextView(activity);
		t2.setText("t2");
		l1.addView(t1);
		l1.addView(t2);
		
		// Clicking position 0 caches it and reloads the list.
		activity.onItemClicklistener.onItemClick(null, l1, 0, 0);
	}

	@Test
	public void testOnPause(){
		activity.onCreate(null);
		// Pausing right after onCreate, with no click, makes getSelectedDriver resolve the
		// position from the stored vehicle record.
		activity.onPause();
	}

}
