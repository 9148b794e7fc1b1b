package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * This Vehicle class represent an abstraction of information of YOUR VEHICLE while Accident is driving.<br>
 * The abstraction object include the information of make model, color, year model, state and licensed.
 */
public abstract class Vehicle extends DomainObject {

	/**
	 * Subclasses pass every stored field id, including the ones the derived fields read.
	 */
	protected Vehicle( int... fieldIds ) {
		super( fieldIds );
	}

	/**
	 * The setup of Vehicle common information and validator.
	 * @see OtherVehicle#OtherVehicle()
	 */
	protected void setupVehicleCommonAndValidator() {
		// make_model must be derived before the fields that build on it.
		derived( R.id.vehicle_make_model, "%1$s %2$s", R.id.vehicle_make, R.id.vehicle_model );
		// Joins year, make and model, and plate, for example 2004 Ford Focus ABC123.
		derived( R.id.submited_request_vehicle, "%1$s %2$s %3$s", R.id.vehicle_year, R.id.vehicle_make_model, R.id.vehicle_license_plate );

		derived( R.id.your_vehicle_model_year, "%1$s %2$s", R.id.vehicle_year, R.id.vehicle_make_model );
		derived( R.id.your_vehicle_state_licensed, "%1$s", R.id.vehicle_state_licensed );
		// The licensed state is stored as an index into the state array.
		registerLookup( R.id.vehicle_state_licensed, R.array.state );
		
		registerValidator(new RequiredValidator(R.id.vehicle_year, R.string.vehicle_require_reminder_message,"year" ) );
		// Validates the derived make and model, so it passes when either the make or the model is
		// filled in.
		registerValidator(new RequiredValidator(R.id.vehicle_make_model, R.string.vehicle_require_reminder_message,"make and model" ) );
		registerValidator(new RequiredValidator(R.id.vehicle_color, R.string.vehicle_require_reminder_message,"color" ) );
		registerValidator(new RequiredValidator(R.id.vehicle_license_plate, R.string.vehicle_require_reminder_message, "license plate number" ) );
	}

	/**
	 * Concatenate values of year and model type of vehicle and concatenate it by Space character.
	 * @return the string represents model and year of vehicle  
	 */
	public String getModelYear() {
		// An empty year still leaves a leading space.
		return get( R.id.vehicle_year ) + " " + get( R.id.vehicle_make_model );
	}

	@Override
	public CharSequence[] asRow( int number ) {
		return new CharSequence[]{"Vehicle #" + number, getModelYear(), "" };
	}

}
