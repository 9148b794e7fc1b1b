/*
 * Robolectric tests for the insurance vehicle activity, backed by a MockRepository registered for
 * InsuranceVehicle. setup creates an activity with insuranceId "1" and keeps its make/model
 * button. addVehicle and updateVehicle each build a fresh activity with their own extras and run
 * it through onCreate, onPostCreate and onPause. They then click the button and call the state
 * spinner listener. testOnActivityResult checks that make and model extras returned to the
 * activity end up in its model.
 */
package com.jalrazo.claims;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsurancePolicyVehicleActivityTest {
	private MyProfileInsurancePolicyVehicleActivity activity;
	private LinearLayout makeModelButton;

	/**
	 * This mock is what the activity receives for InsuranceVehicle once it is registered in setup.
	 */
	private MockRepository<InsuranceVehicle> insuranceVehicleRepository = new MockRepository<InsuranceVehicle>(
			InsuranceVehicle.class);
	private InsuranceVehicle insuranceVehicle = new InsuranceVehicle();

	@Before
	public void setup() {
		// get() without create() runs no lifecycle, so the intent can be set before the test calls
		// onCreate by hand.
		activity = org.robolectric.Robolectric.buildActivity(MyProfileInsurancePolicyVehicleActivity.class).get();

		// Registered before onCreate so the mock is in place when the activity starts.
		ExtendableActivity.register(InsuranceVehicle.class,
				insuranceVehicleRepository);
		// Filled once per test; only updateVehicle pushes it into the repository.
		insuranceVehicle.setValues(DomainObjectValues.getInsuranceVehicle());

		Intent intent = new Intent();
		intent.putExtra("insuranceId", "1");
		activity.setIntent(intent);

		// A null bundle makes this a fresh start with no saved state.
		activity.onCreate(null);

		makeModelButton = (LinearLayout) activity
				.findViewById(R.id.vehicle_make_model_button);

	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void addVehicle() {
		Intent intent = new Intent();
		intent.putExtra("insuranceId", "1");
		// Same make and model keys that testOnActivityResult sends back, here supplied at creation
		// time.
		intent.putExtra("addVehicleMakeText", "make");
		intent.putExtra("addVehicleModelText", "model");

		activity = org.robolectric.Robolectric.buildActivity(MyProfileInsurancePolicyVehicleActivity.class).get();
		activity.setIntent(intent);
		activity.onCreate(null);

		activity.onPostCreate(null);
		activity.onPause();

		makeModelButton.performClick();

		// Position 0 with null parent and view; the test passes as long as the listener tolerates
		// nulls and throws nothing.
		activity.stateOnSelect
				.onItemSelected(null, null, 0, 0);
		activity.stateOnSelect
				.onNothingSelected(null);

	}

	@Test
	public void updateVehicle() {
		// The stored vehicle is updated in the mock before the activity asks for model_id 1.
		insuranceVehicleRepository.update(insuranceVehicle);

		Intent intent = new Intent();
		// Stored as a long, so it must be read back with getLong as below.
		intent.putExtra("model_id", 1l);

		activity = org.robolectric.Robolectric.buildActivity(MyProfileInsurancePolicyVehicleActivity.class).get();
		activity.setIntent(intent);
		activity.onCreate(null);

		assertThat(activity.getIntent().getExtras().getLong("model_id"),
				equalTo(1l));

		activity.onPostCreate(null);

		activity.onPause();

		makeModelButton.performClick();

		activity.stateOnSelect
				.onItemSelected(null, null, 0, 0);
		activity.stateOnSelect
				.onNothingSelected(null);
	}

	@Test
	public void testOnActivityResult() {
		// onPostCreate runs first so the model is set up before the result arrives.
		activity.onPostCreate(null);

		Intent intent = new Intent();
		intent.putExtra("addVehicleMakeText", "make");
		intent.putExtra("addVehicleModelText", "model");

		// Request code 0 and Activity.RESULT_OK stand for a return from the make and model pickers; the
		// extras should land in the model under the make and model ids.
		activity.onActivityResult(0, Activity.RESULT_OK, intent);

		// The model is keyed by view id, so the make text is looked up under the vehicle_make
		// field id.
		assertThat(activity.getModel().get(R.id.vehicle_make).toString(),
				equalTo("make"));

		assertThat(activity.getModel().get(R.id.vehicle_model).toString(),
				equalTo("model"));
	}

}
