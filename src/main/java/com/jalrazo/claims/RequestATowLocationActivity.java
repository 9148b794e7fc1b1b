/*
 * Collects the tow pickup location, seeding a Location model from the launching intent. On the
 * forward action it runs the general input checks and then the zip code check, stores the
 * location, and opens the vehicle list with the new id as the "locationId" extra. A failed zip
 * check shows a dialog that offers a phone call instead. That dialog is built once in onCreate,
 * and its two buttons are wired each time the SUGGEST_CALL dialog id is requested.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestATowLocationActivity extends LocationActivity<Location>{

	/**
	 * Created in onCreate and reused for every SUGGEST_CALL request, so newSuggestCallDialog only
	 * works after onCreate has run.
	 */
	private Dialog callDialog;
	
	public RequestATowLocationActivity() {
		super(Location.class);
		startActivityByTag = withContext(new StartActivityByTag("Next",this));
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		
		callDialog = new Dialog(this, R.style.call_dialog);
		callDialog.getWindow().setContentView(R.layout.request_tow_call_dialog);
		
		Spinner stateSpinner = (Spinner) findViewById(R.id.state);
		addStatesToSpinner(stateSpinner);
		
		with(R.id.location_type_layout, locationTypeClickListener);
		
		setModel(new Location());
		// copyFrom fills the model from the intent first, so the state override below replaces
		// whatever state value it copied.
		getModel().copyFrom(getIntent());
		// The state extra arrives as a name keyed by the hex string of R.id.state, and it is
		// replaced by its index in the state array so the model holds a spinner position.
		if(getIntent().hasExtra(Integer.toHexString(R.id.state))){
			getModel().set(R.id.state, getStatePositionByIntent());
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == DialogType.SUGGEST_CALL.ordinal()) {
			return newSuggestCallDialog();
		}
		
		return super.onCreateDialog(id);
	}
	
	private int getStatePositionByIntent() {
		String[] statesArray = getResources().getStringArray(R.array.state);
		// binarySearch returns the matching index, or a negative value when the name is absent,
		// and it relies on the state array being in sorted order.
		return Arrays.binarySearch(statesArray, getIntent().getExtras().get(Integer.toHexString(R.id.state)));
	}

	@Override
	public void right() {
		// The && short-circuits, so the zip check and its call dialog only run once every other
		// input has passed.
		if(allInputsAreValid() && validateZipCodeNotify()){
			getRepository(Location.class).insert(getModel());
			navigateToSetVehicles();
		}
	}

	protected boolean validateZipCodeNotify() {
		// Copies the current view text into the model first, so the validator checks what the user
		// typed rather than stale model values.
		getModel().bindEditable(as(ViewToModel.class));
		Map<Integer, CharSequence> errors = new LinkedHashMap<Integer, CharSequence>();
		boolean isValid = Location.ZIP_CODE_VALIDATOR.validate(getModel(), errors);
		if (!isValid) {
			showDialog(DialogType.SUGGEST_CALL.ordinal());
		}
		return isValid;
	}

	protected void navigateToSetVehicles() {
		Intent intent = new Intent(".RequestATowVehicles");
		intent.putExtra("locationId", getModel().getId());
		startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
	}
	
	View.OnClickListener callClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Finishes this screen before placing the call, so the location form is not resumed
			// when the call ends.
			finish();
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100199")));
		}
	};
	
	protected Dialog newSuggestCallDialog() {
		callDialog.findViewById(R.id.request_a_tow_verified_call).setOnClickListener(callClick);
		callDialog.findViewById(R.id.dialog_cancel).setOnClickListener(dialogDismiss);
		return callDialog;
	}
	
	View.OnClickListener dialogDismiss = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			callDialog.dismiss();
		}
	};
}
