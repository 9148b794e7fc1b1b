package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

/**
 * The OtherDriver object is used to abstraction information of DRIVER while Accident is driving.  
 * The object is extended from the {@link PassengerDriver}
 * @see OtherDriver#OtherDriver()
 */
public class OtherDriver extends PassengerDriver {

	/**
	 * The constructor of OtherDriver
	 */
	public OtherDriver() {
		set( R.id.other_vehicle_driver_vehicle_id, 0 );
		// Sets the shared person defaults and also clears the vehicle id set just above; the role
		// and id are set to 0 after this, since a clear call would wipe them.
		valueSetting( R.id.other_vehicle_driver_role, R.id.other_vehicle_driver_vehicle_id );
		set( R.id.other_vehicle_driver_role, 0 );
		set( R.id.other_vehicle_driver_id, 0 );
		setIdField( R.id.other_vehicle_driver_id );
		// The role is kept as an index into driver_roles_type, and 0 counts as no role chosen.
		registerLookup( R.id.other_vehicle_driver_role, R.array.driver_roles_type );
	}
	
	@Override
	public boolean allowSaving() {
		// Choosing any role is enough to allow a save, even with every other field empty.
		return super.allowSaving() || getInt( R.id.other_vehicle_driver_role ) != 0;
	}

	@Override
	public CharSequence[] asRow( int number ) {
		// Row columns: the role name, the full name, then an empty third column.
		return new CharSequence[]{ lookup( R.id.other_vehicle_driver_role ),
				get( R.id.other_vehicle_driver_firstname ) + " " + get( R.id.other_vehicle_driver_lastname ), "" };
	}
}
