/*
 * Base for the car and motorbike damage-area screens. onCreate lets the subclass set the layout
 * and an empty damage record, then loads the inner-info model from the intent into the views and
 * shows the instruction dialog. It swaps in a stored damage record when the subclass finds one.
 * When the screen is finishing, onPause saves the inner info, then saves the damage record, or
 * deletes it if no area is marked. right() sets FINISH_BY_CHILD_RESULT before closing.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.DismissOnClick;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public abstract class VehicleDamageActivity extends
		ValidatingActivity<VehicleInnerInfo> {

	protected VehicleDamageInfo vehicleDamageInfo;
	protected Repository<VehicleDamageInfo> demageRepository;

	protected abstract void initView();

	protected abstract VehicleDamageInfo loadDamageInfo();

	protected VehicleDamageActivity(Class<VehicleInnerInfo> modelClass) {
		super(modelClass);
	}

	@Override
	public void right() {
		setResult(FINISH_BY_CHILD_RESULT);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first because it sets the content view that bindAll writes into, and it creates the
		// default damage record that saving relies on when nothing is stored.
		initView();
		findModelByIntent(new VehicleInnerInfo());
		getModel().bindAll(as(ModelToView.class));
		showDialog(0);
		demageRepository = getRepository(VehicleDamageInfo.class);
		with(R.id.takePhoto, takePhotoClick);
		with(R.id.vehicle_damage_help, seeHelpClick);

		// Must follow findModelByIntent, since the subclass query takes its key from the model.
		VehicleDamageInfo vehicleDamageInfoFromRepo = loadDamageInfo();
		if (vehicleDamageInfoFromRepo != null) {
			vehicleDamageInfo = vehicleDamageInfoFromRepo;
			vehicleDamageInfo.getDamageAreas().bindAll(as(ModelToView.class));
		}
	}

	private View.OnClickListener takePhotoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(getModel().copyTo(new Intent(".AccidentGallery")));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id, including the 0 used in onCreate, yields the instruction dialog.
		return newInsutructionDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getModel().bindEditable(as(ViewToModel.class));
		// Views are bound into the model on every pause, but the repositories are written only
		// when the activity is finishing.
		if (isFinishing()) {
			saveDamageInfoAndInnerInfo();
		}
	}

	protected void saveDamageInfoAndInnerInfo() {
		getRepository(VehicleInnerInfo.class).insertOrUpdate(getModel());
		// Intent extras are copied into the damage record first; the damage-area views then
		// overwrite its area fields.
		vehicleDamageInfo.copyFrom(getIntent());
        vehicleDamageInfo.getDamageAreas().bindEditable(as(ViewToModel.class));
		// A record with no marked area is deleted, so VehicleActivity later falls back to the
		// type-selection screen for this vehicle.
		if (vehicleDamageInfo.hasDamageArea()) {
			demageRepository.insertOrUpdate(vehicleDamageInfo);
		} else {
			demageRepository.deleteOne(vehicleDamageInfo.getId());
		}
	}

	private View.OnClickListener seeHelpClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(".VehicleDamageInstruction"));
		}
	};

	protected Dialog newInsutructionDialog() {
		return new AlertDialog.Builder(this)
				.setMessage(getString(R.string.damage_dialog_message))
				.setTitle(getString(R.string.damage_dialog_title))
				.setPositiveButton("Continue", new DismissOnClick()).create();
	}
}
