/*
 * Collects tow destination details into a TowRequest. onCreate seeds the vehicle and location ids
 * from the intent extras. loadModelToView wires the "know destination" toggle, shows or hides the
 * destination layout, and fills the views from the model. The forward action copies the views into
 * the model, validates, inserts the request, and opens the member info screen with the new id as
 * "model_id".
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.ui.ViewToModel;

public class RequestATowTowInfoActivity extends RestoreAndSaveStateActivity<TowRequest> {

	public RequestATowTowInfoActivity() {
		super(TowRequest.class);
		startActivityByTag = withContext(new StartActivityByTag("Next", this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_a_tow_tow_info);
		
		AAAArrayAdapter.findStateSpinnerByIdOfTowInfo(this, R.id.tow_info_state);
		
		setModel(new TowRequest());
		// Both ids fall back to -1 when their extras are missing.
		getModel().set(R.id.tow_info_vehicle_id, getIntent().getLongExtra("vehicleId", -1));
		getModel().set(R.id.tow_info_location_id, getIntent().getLongExtra("locationId", -1));
	}

	@Override
	protected void loadModelToView() {
		((ToggleButton) findViewById(R.id.know_tow_destination))
			.setOnCheckedChangeListener(ifKonwTowDestinationOnCheckedChangeListener);
		// Sets visibility from the model's current flag before the model values are bound to the
		// views.
		updateLayout();
		
		getModel().bindAll(as(ModelToView.class));
		withContext(new AAAToggleButton(R.id.know_tow_destination)).registerAscompoundButton();
	}
	
	protected final CompoundButton.OnCheckedChangeListener ifKonwTowDestinationOnCheckedChangeListener
		= new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saving first puts the toggle's new state into the model, which getBoolean then
				// reads; without it, the layout would follow the previous value.
				saveModel();
				updateLayout();
			}
	};
	
	private void updateLayout() {
		// Shows the destination detail layout only when the model's flag is true;
		// Toggler.background chooses between the two drawables for the destination row.
		Toggler.showIf(getModel().getBoolean(R.id.know_tow_destination),
				findViewById(R.id.know_tow_destination_layout),
				Toggler.background(findViewById(R.id.tow_destination_layout),
						R.drawable.selectorcontact2, R.drawable.selector));
	}

	@Override
	public void right() {
		// Copies view text into the model before validating, so the checks and the insert use what
		// the user entered.
		saveModel();
		if (allInputsAreValid()) {
			getRepository(TowRequest.class).insert(getModel());
			Intent intent = new Intent(".RequestATowMemberInfo");
			intent.putExtra("model_id",getModel().getId());
			startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
		}
	}

	@Override
	protected void saveModel() {
		getModel().bindEditable(as(ViewToModel.class));
	}
	
}
