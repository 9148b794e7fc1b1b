/*
 * Edits one vehicle on a policy. It has a year field, a licensed-state spinner filled from the
 * state array resource, and a make and model chosen on another screen, which returns them as two
 * extras. A new vehicle takes its policy id from the "insuranceId" extra. As on the other screens,
 * the model is stored only when finishing and allowSaving passes.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public class MyProfileInsurancePolicyVehicleActivity extends RestoreAndSaveStateActivity<InsuranceVehicle> {

	private Spinner stateSpinner;

	/**
	 * Extra names under which the make/model screen returns its two values to onActivityResult.
	 */
	private String makeKey = "addVehicleMakeText";

	private String modelKey = "addVehicleModelText";

	private View.OnClickListener vehicleMakeModelOnClickListener = new NavigationActivity.VehicleMakeModelOnClickListener(".MyProfileInsurancePolicyVehicle");

	public MyProfileInsurancePolicyVehicleActivity() {
		super(InsuranceVehicle.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_profile_insurance_policy_vehicle);
		registerAsYear(R.id.vehicle_year);
		stateSpinner = (Spinner) findViewById(R.id.vehicle_state_licensed);
		addStatesToSpinner(stateSpinner);
		with(R.id.vehicle_make_model_button, vehicleMakeModelOnClickListener);
		// When no stored vehicle is found from the intent, the new model is tied to the policy
		// through the "insuranceId" extra that the policy screen sends.
		if (!findModelByIntent(new InsuranceVehicle())) {
			getModel().set(R.id.vehicle_insurance_id, getIntent().getExtras().getString("insuranceId"));
		}

	}

	@Override
	protected void loadModelToView() {
		getModel().bindAll(as(ModelToView.class));
		stateSpinner.setOnItemSelectedListener(stateOnSelect);
	}

	@Override
	protected void onPause() {
		// Detached before binding, so the save in onPause fires no spinner event; loadModelToView
		// reattaches it.
		stateSpinner.setOnItemSelectedListener(null);
		saveModel();
		if (isFinishing() && getModel().allowSaving()) {
			getRepository(InsuranceVehicle.class).insertOrUpdate(getModel());
		}
		super.onPause();
	}

	@Override
	protected void saveModel() {
		findViewById(R.id.vehicle_year).clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
	}

	private void addStatesToSpinner(Spinner spinner) {
		spinner.setAdapter(//
				new AAAArrayAdapter(this, R.layout.vehiclespinner, getResources().getStringArray(R.array.state)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only the model key is checked; when it is present both make and model are copied and
			// the views redrawn. Other results leave the model as it was.
			if (data.hasExtra(modelKey)) {
				getModel().set(R.id.vehicle_make, data.getExtras().getString(makeKey));
				getModel().set(R.id.vehicle_model, data.getExtras().getString(modelKey));
				getModel().bindAll(as(ModelToView.class));
			}
		}
	}

}
