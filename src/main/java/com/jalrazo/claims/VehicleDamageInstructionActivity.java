/*
 * Help screen for marking damage, opened by the damage screens' help button; it only shows the
 * help layout.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.VehicleInnerInfo;

public class VehicleDamageInstructionActivity extends
		NavigationActivity<VehicleInnerInfo> {

	public VehicleDamageInstructionActivity() {
		super(VehicleInnerInfo.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accident_vehicle_damage_help);
	}
}
