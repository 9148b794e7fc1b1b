package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

/**
 * This VehicleDamageMotorInfo object extends from {@link VehicleDamageInfo}.
 * The class represents main parts of Motor that gets damaged and areas array.
 */
public class VehicleDamageMotorInfo extends VehicleDamageInfo {

	/**
	 * The superclass constructor has already set the car type and 13-flag car string; this
	 * replaces them with the motorcycle type and four flags.
	 */
	public VehicleDamageMotorInfo() {
		
		set( R.id.vehicle_type, 2 );
		set( R.id.vehicle_area_array, "0000" );
		// Four motorcycle areas, in the same order as damageMotorAreaNames.
		damageAreasFields = new int[] {R.id.front_damage,R.id.left_side_damage,R.id.right_side_damage,R.id.rear_damage };
	}
}
