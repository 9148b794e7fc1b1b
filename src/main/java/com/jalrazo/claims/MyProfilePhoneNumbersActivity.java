/*
 * Edits the two phone numbers and their types on the single stored Membership. onCreate inflates
 * the layout, registers both phone fields, attaches one type adapter to both spinners, and loads
 * the model with findOne. Each pause copies the views into the model. The model is written back to
 * the repository only when the activity is finishing.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.ViewToModel;

public class MyProfilePhoneNumbersActivity extends
		RestoreAndSaveStateActivity<Membership> {
	public MyProfilePhoneNumbersActivity() {
		super(Membership.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_phone_numbers);
		initialBindlayout();
	}

	private void initialBindlayout() {
		registerAsPhone(R.id.membership_primary_phone);
		Spinner primaryPhoneTypeSpinner = (Spinner) findViewById(R.id.membership_primary_phone_type);

		registerAsPhone(R.id.membership_secondary_phone);
		Spinner secondaryPhoneTypeSpinner = (Spinner) findViewById(R.id.membership_secondary_phone_type);

		// One adapter serves both spinners; each spinner still keeps its own selected position.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.phone_types, R.layout.spinner);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		primaryPhoneTypeSpinner.setAdapter(adapter);
		secondaryPhoneTypeSpinner.setAdapter(adapter);

		setModel(getRepository(Membership.class).findOne());
	}

	@Override
	protected void onPause() {
		saveModel();
		// A pause that is not a finish, such as leaving for another screen, updates only the
		// in-memory model.
		if (isFinishing()) {
			getRepository(Membership.class).insertOrUpdate(getModel());
		}
		super.onPause();
	}

	@Override
	protected void saveModel() {
		// Clearing focus first lets any focus-loss handling on these fields run before bindAll
		// copies the view values into the model.
		findViewById(R.id.membership_primary_phone).clearFocus();
		findViewById(R.id.membership_secondary_phone).clearFocus();
		getModel().bindAll(as(ViewToModel.class));
	}
}
