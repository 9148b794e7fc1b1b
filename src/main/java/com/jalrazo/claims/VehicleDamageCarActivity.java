/*
 * Car damage screen: it supplies the car layout and a plain VehicleDamageInfo as the default
 * record, and looks up a stored record by the model's accident, vehicle and insurance key.
 */
package com.jalrazo.claims;

import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.StartActivityByTag;

public class VehicleDamageCarActivity extends VehicleDamageActivity {

	@Override
	protected void initView() {
		// Default record, kept when loadDamageInfo finds nothing stored.
		vehicleDamageInfo = new VehicleDamageInfo();
		setContentView(R.layout.accident_vehicle_damage_car);
	}

	public VehicleDamageCarActivity() {
		super(VehicleInnerInfo.class);
		startActivityByTag = withContext(new StartActivityByTag("Done", this));
	}

	@Override
	protected VehicleDamageInfo loadDamageInfo() {
		return getRepository(VehicleDamageInfo.class).findOne(
				" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'", getModel()
						.getAccidentVehicleInsuranceFields());
	}
}
