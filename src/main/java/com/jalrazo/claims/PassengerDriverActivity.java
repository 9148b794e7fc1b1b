/*
 * Base activity for editing a model of the DomainObject type that the subclass passes to the
 * constructor. onCreate inflates one common layout, registers the phone field, wires the address
 * and notes buttons and fills the role spinner. loadModelToView copies the model into the views.
 * saveModel, called from onPause, copies the editable views back into the model.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.PassengerDriver;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public abstract class PassengerDriverActivity<T extends DomainObject> extends RestoreAndSaveStateActivity<T> {

	
	public PassengerDriverActivity(Class<T> modelClass) {
        super(modelClass);
    }

    private View.OnClickListener addressButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Address navigation skips validation and binding; the saveModel call in onPause still
            // binds the views when this activity pauses.
            navigateTo(".Address");
        }
    };
  private View.OnClickListener notesButtonOnClickButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Notes navigation waits for the validator, then binds the editable views so the model
            // holds the screen's values before leaving.
            if (validateAndNotify(PassengerDriver.PHONE_NAME_VALIDATOR)) {
                getModel().bindEditable(as(ViewToModel.class));
                navigateTo(".Notes");
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below, which find their views by id in
        // it.
        setContentView(R.layout.other_vehicle_driver_passenger);
        registerAsPhone(R.id.other_vehicle_driver_phone);
	with(R.id.addressButton, addressButtonOnClickListener);
	with(R.id.notesButton, notesButtonOnClickButton);
	AAAArrayAdapter.findDriverRoleTypeSpinnerById(this, R.id.other_vehicle_driver_role);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveModel();
    }

    @Override
    protected void saveModel() {
        View phoneEditTxt = findViewById(R.id.other_vehicle_driver_phone);
        // Focus leaves the phone field before its text is copied into the model.
        phoneEditTxt.clearFocus();
        getModel().bindEditable(as(ViewToModel.class));
    }

    @Override
    protected void loadModelToView() {
        getModel().bindAll(as(ModelToView.class));
        // The toggles are registered after bindAll, and each AAAToggleButton is given a pair of
        // view ids.
        withContext(new AAAToggleButton(R.id.other_vehicle_driver_owner, R.id.other_vehicle_driver_owner_right)).registerAscompoundButton();
        withContext(new AAAToggleButton(R.id.other_vehicle_driver_injured, R.id.other_vehicle_driver_injured_right)).registerAscompoundButton();
    }
}
