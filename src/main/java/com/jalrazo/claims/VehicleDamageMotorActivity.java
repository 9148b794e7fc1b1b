/*
 * Motorbike damage screen: it works like the car screen, but its default record is a
 * VehicleDamageMotorInfo and the stored one is read from the VehicleDamageMotorInfo repository
 * with the same accident, vehicle and insurance key.
 */
package com.jalrazo.claims;

import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleDamageMotorInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.StartActivityByTag;

public class VehicleDamageMotorActivity extends VehicleDamageActivity {

	@Override
	protected void initView() {
		vehicleDamageInfo = new VehicleDamageMotorInfo();
		setContentView(R.layout.accident_vehicle_damage_motor);
	}

	public VehicleDamageMotorActivity() {
		super(VehicleInnerInfo.class);
		// Installs the "Done" tag handler with this activity, as the ValidatingActivity
		// constructor does.
		startActivityByTag = withContext(new StartActivityByTag("Done", this));
	}

	@Override
	protected VehicleDamageInfo loadDamageInfo() {
		return getRepository(VehicleDamageMotorInfo.class).findOne(
				" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'", getModel()
						.getAccidentVehicleInsuranceFields());
	}
}
