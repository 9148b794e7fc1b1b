package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

/**
 * The OtherVehicle object is used to abstraction information of OtherVehicle while Accident is driving.  
 * The object is extended from the {@link Vehicle}
 * @see OtherVehicle#OtherVehicle()
 */
public class OtherVehicle extends Vehicle {

	/**
	 * The constructor of OtherVehicle. Each OtherVehicle is identified by vehicle_id
	 */
	public OtherVehicle() {
		// accident_id ties this vehicle to its accident; vehicle_id is its own key.
		super( R.id.accident_id, 
			   R.id.vehicle_year,
			   R.id.vehicle_make, 
			   R.id.vehicle_model, 
			   R.id.vehicle_color, 
			   R.id.vehicle_license_plate,  
			   R.id.vehicle_state, 
			   R.id.is_vehicle_drivable, 
			   R.id.is_vehicle_damaged, 
			   R.id.notes,
			   R.id.vehicle_id);
		setIdField( R.id.vehicle_id );
		// Registers the common derived fields and validators first; the defaults and extra
		// validators below come after them.
		setupVehicleCommonAndValidator();
		set( R.id.is_vehicle_damaged, false );
		set( R.id.is_vehicle_drivable, false );
		
		registerValidator( new RequiredValidator( R.id.notes, R.string.vehicle_require_reminder_message, "notes" ) );
		// The flag is stored as "0" when unset, so "0" counts as missing here.
		registerValidator( new RequiredValidator( R.id.is_vehicle_damaged, R.string.vehicle_require_reminder_message, "is vehicle damaged", "0")) ;
		registerValidator( new RequiredValidator( R.id.is_vehicle_drivable, R.string.vehicle_require_reminder_message, "is vehicle drivable", "0")) ;
		registerValidator( new RequiredValidator( R.id.vehicle_state, R.string.vehicle_require_reminder_message, "vehicle")) ;
	}

	public boolean allowSaving() {
		// Once inserted, a vehicle can always be saved again; a new one needs fewer than 8 failing
		// validators, so at least one of the eight registered fields must be filled in.
		return inserted() || super.validationErrors().size() < 8;
	}

	@Override
	public CharSequence[] asRow( int number ) {
		return new CharSequence[]{"Other Vehicle #" + number, getModelYear(), ""};
	}
}
