/*
 * Shows the details of one insurance vehicle picked for a tow and leads on to the tow info screen.
 * onCreate binds the vehicle found from the intent into the layout and gives four detail rows the
 * same reminder listener, whose dialog comes from onCreateDialog. right() starts the next screen
 * for a result, passing on the vehicle id and the location id.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;

public class RequestATowVehiclesDetailActivity extends
		NavigationActivity<InsuranceVehicle> implements Action.Right {

	/**
	 * One listener is shared by all four rows, and onCreateDialog ignores the id, so every row
	 * shows the same reminder.
	 */
	private final View.OnClickListener showReminder = showDialogOnclick(0);

	public RequestATowVehiclesDetailActivity() {
		super(InsuranceVehicle.class);
		this.startActivityByTag = this
				.withContext(new StartActivityByTag("Next", this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_a_tow_vehicle_next);

		if (findModelByIntent(new InsuranceVehicle())) {
			getModel().bindAll(as(ModelToView.class));
		}
		int[] ids = new int[] { R.id.request_a_tow_vehicle_detail_year,
				R.id.request_a_tow_vehicle_detail_mm,
				R.id.request_a_tow_vehicle_detail_lp,
				R.id.request_a_tow_vehicle_detail_color };

		for (int id : ids) {
			with(id, showReminder);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setMessage(
				R.string.request_a_tow_vehicles_dialog).setPositiveButton(
				"OK", null).create();
	}

	public void right() {
		Intent intent = new Intent(".RequestATowTowInfo");
		// Each extra falls back to -1 when absent; for example, an intent holding only model_id 1
		// yields vehicleId 1 and locationId -1.
		intent.putExtra("vehicleId", getIntent().getLongExtra("model_id", -1));
		intent.putExtra("locationId", getIntent().getLongExtra("locationId", -1));
		startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
	}
}
