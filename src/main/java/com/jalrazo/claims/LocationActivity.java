/*
 * Base for form screens that capture a location. A click handler saves the form into the model and
 * opens the location-type picker for a result. The chosen type then comes back through
 * onActivityResult into the model's location_type field.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.ViewToModel;

public abstract class LocationActivity<D extends DomainObject> extends RestoreAndSaveStateActivity<D> {
	
	protected static final String LOCATION_ID = "locationId";
	protected static final String LOCATION_TYPE = "locationType";
	public static final int TOW_LOCATION_REQUEST_CODE = 1;


	public LocationActivity(Class<D> modelClass) {
		super(modelClass);
	}

	protected View.OnClickListener locationTypeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Binding before leaving keeps what was already typed into the form, because the
			// picker result sets only one field.
			getModel().bindEditable(as(ViewToModel.class));
			startActivityForResult(new Intent(".LocationType"), TOW_LOCATION_REQUEST_CODE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The model changes only for this request code with RESULT_OK and a locationType extra, so
		// a cancelled picker leaves the model as it was.
		if(requestCode==TOW_LOCATION_REQUEST_CODE && resultCode == RESULT_OK && data.hasExtra(LOCATION_TYPE)){
			getModel().set(R.id.location_type, (data.getExtras().getString(LOCATION_TYPE)));
		}
		// The parent is called for every request code, including the picker's.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void addStatesToSpinner(Spinner spinner){
		spinner.setAdapter(new AAAArrayAdapter(this, R.layout.insurancespinner, getResources().getStringArray(R.array.state)));
	}

	@Override
	protected void saveModel() {
		getModel().bindEditable(as(ViewToModel.class));
	}

}
