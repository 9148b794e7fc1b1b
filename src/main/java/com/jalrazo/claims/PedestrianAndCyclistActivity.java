/*
 * Edits a Pedestrian record. onCreate inflates the pedestrian/cyclist layout, wires the phone
 * field, both navigation buttons and the role spinner, and when findModelByIntent returns false
 * sets the new model's accident id from the intent. The validator gates navigation to Address or
 * Notes. onPause binds the screen into the model and, when the activity is finishing and
 * allowSaving() holds, stores it through the Pedestrian repository.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public class PedestrianAndCyclistActivity extends RestoreAndSaveStateActivity<Pedestrian> {

    public PedestrianAndCyclistActivity() {
        super(Pedestrian.class);
    }

    private View.OnClickListener addressButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateAndNotify(Pedestrian.PHONE_NAME_VALIDATOR)) {
                navigateTo(".Address");
            }
        }
    };
    private View.OnClickListener notesButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the driver screen's notes listener, nothing is bound here; the saveModel call
            // in onPause does the binding.
            if (validateAndNotify(Pedestrian.PHONE_NAME_VALIDATOR)) {
                navigateTo(".Notes");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedestrian_cyclist);
        registerAsPhone(R.id.pedestrian_cyclist_phone);
        with(R.id.addressButton, addressButtonClickListener);
        with(R.id.notesButton, notesButtonClickListener);
        AAAArrayAdapter.findPedestrianRoleTypeSpinnerById(this, R.id.pedestrian_cyclist_role);
        if(!findModelByIntent(new Pedestrian()))
        {
        	// The id extra has to be put as a long, for example putExtra("id", 0l); getLong reads
        	// an int extra as 0.
        	getModel().set(R.id.accident_id, getIntent().getExtras().getLong("id"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared and the views are bound before the save check, so a stored model
        // carries the on-screen values, including the phone text.
        View phoneEditTxt = findViewById(R.id.pedestrian_cyclist_phone);
        phoneEditTxt.clearFocus();
        saveModel();
        if (isFinishing()&& getModel().allowSaving()) {
            getRepository(Pedestrian.class).insertOrUpdate(
                    getModel());
	}
    }

    @Override
    protected void saveModel() {
        getModel().bindEditable(as(ViewToModel.class));
    }

    @Override
    protected void loadModelToView() {
        getModel().bindAll(as(ModelToView.class));
        // This toggle gets a single view id, where the driver screen's toggles get two.
        withContext(new AAAToggleButton(R.id.pedestrian_cyclist_injured)).registerAscompoundButton();
    }
}
