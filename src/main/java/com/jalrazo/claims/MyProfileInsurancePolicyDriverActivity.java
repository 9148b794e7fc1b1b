/*
 * Edits one driver on a policy: a phone field, a button that opens the address picker, and a
 * policy-holder toggle. onPause binds the views into the model and writes it only when the screen
 * is finishing and allowSaving passes.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public class MyProfileInsurancePolicyDriverActivity extends RestoreAndSaveStateActivity<InsuranceDriver> {

	public MyProfileInsurancePolicyDriverActivity() {
		super(InsuranceDriver.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_profile_insurance_policy_driver);
		registerAsPhone(R.id.driver_phone_num);

		with(R.id.driver_address_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateTo(".AddressSpinner");

			}
		});

		findModelByIntent(new InsuranceDriver());
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveModel();
		if (isFinishing() && getModel().allowSaving()) {
			getRepository(InsuranceDriver.class).insertOrUpdate(getModel());
		}
	}

	@Override
	protected void saveModel() {
		// The phone field loses focus before its text is read into the model.
		findViewById(R.id.driver_phone_num).clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
	}

	@Override
	protected void loadModelToView() {
		getModel().bindAll(as(ModelToView.class));
		withContext(new AAAToggleButton(R.id.driver_is_policy_holder)).registerAscompoundButton();
	}
}
