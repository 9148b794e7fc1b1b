/*
 * Lets the user choose car or motorbike before marking damage. The model comes from the intent. A
 * click on either button uses that button's tag as the intent action and attaches the id of any
 * stored inner info for the same accident, vehicle and insurance key. It then records vehicle type
 * 1 for car and 2 otherwise, starts that screen and closes itself.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.StartActivityByTag;

public class VehicleDamageTypeSelectActivity extends
		NavigationActivity<VehicleInnerInfo> {

	public VehicleDamageTypeSelectActivity() {
		super(VehicleInnerInfo.class);
		startActivityByTag = withContext(new StartActivityByTag(
				R.id.vehicle_select_car, R.id.vehicle_select_motor));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findModelByIntent(new VehicleInnerInfo());
		setContentView(R.layout.accident_vehicle_damage_select_type);
		with(R.id.vehicle_select_car, selectVehicle);
		with(R.id.vehicle_select_motor, selectVehicle);
	}

	protected View.OnClickListener selectVehicle = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickVehicleType(v);
		}
	};

	private void clickVehicleType(View v) {

		// The button tag holds the target action, so each button's tag in the layout must name a
		// damage screen.
		Intent intent = new Intent(v.getTag().toString());
		Repository<VehicleInnerInfo> repository = getRepository(VehicleInnerInfo.class);
		VehicleInnerInfo vehicleInnerInfo = repository.findOne(" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
				getModel().get(R.id.accident_id), getModel().get(R.id.vehicle_id),
				getModel().get(R.id.vehicle_is_insurance));
		if (vehicleInnerInfo != null) {
			// If no stored row is found, no model_id is sent.
			intent.putExtra("model_id", vehicleInnerInfo.getId());
		}
        // Matches VehicleActivity, which opens the car screen only for type 1.
        getModel().set(R.id.vehicle_type, v.getId() == R.id.vehicle_select_car ? 1 : 2);
		setTitle(getIntent().getStringExtra("current_title"));
        startActivityForResult(getModel().copyTo(intent), FINISH_BY_CHILD_REQUEST);
		// This screen finishes right after starting the damage screen, so going back from that
		// screen skips the selection.
		finish();
	}
}
