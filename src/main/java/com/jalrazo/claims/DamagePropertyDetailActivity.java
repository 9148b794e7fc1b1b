/*
 * Edits one damage property record: the model is loaded from the intent when possible, otherwise
 * created for the accident id in the "id" extra. The address and notes buttons open their own
 * screens, and the form is written back to the repository only when the activity pauses while
 * finishing.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.ViewToModel;

/**
 * Damage Property Detail Activity
 * 
 * 
 */
public class DamagePropertyDetailActivity extends
		RestoreAndSaveStateActivity<DamageProperty> {

	private View.OnClickListener navigateToAddress = new View.OnClickListener() {
		public void onClick(View v) {
			navigateTo(".Address");
		}
	};

	private View.OnClickListener navigateToNotes = new View.OnClickListener() {
		public void onClick(View v) {
			navigateTo(".Notes");
		}
	};

	public DamagePropertyDetailActivity() {
		super(DamageProperty.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.your_vehicle_property_damage_detail);
		Spinner description = (Spinner) findViewById(R.id.damage_property_description);
		description.setAdapter(new AAAArrayAdapter(this,
				R.layout.damage_property_description_spinner, getResources()
						.getStringArray(R.array.damage_property_description)));

		registerAsPhone(R.id.damage_property_phone);
		if (!findModelByIntent(new DamageProperty())) {
			// getLong gives 0 when "id" is absent, so the new model then carries accident id 0.
			getModel().set(R.id.damage_property_accident_id,
					getIntent().getExtras().getLong("id"));
		}
		with(R.id.addressButton, navigateToAddress);
		with(R.id.notesButton, navigateToNotes);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause that is not finishing, such as opening the address screen, saves nothing.
		if (isFinishing()) {
			saveModel();
		}
	}


	@Override
	public void saveModel() {
		// Focus leaves the phone field before the form is copied into the model.
		findViewById(R.id.damage_property_phone).clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
		// A model that allowSaving rejects is not written at all.
		if (getModel().allowSaving()) {
			getRepository(DamageProperty.class).insertOrUpdate(getModel());
		}
	}

}
