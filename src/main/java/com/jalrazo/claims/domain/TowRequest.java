/*
 * Holds a tow request: time, location and vehicle ids, passenger count, a destination address and
 * a message to the driver, keyed by tow_info_id. The constructor sets defaults, a derived
 * destination summary, a state lookup and validators, making the four destination checks
 * conditional on know_tow_destination.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * This TowRequest object abstraction information of request a tow <br>
 * @see TowRequest#TowRequest()
 */
public class TowRequest extends DomainObject {
	
   	/**
   	 * Kept outside the field ids passed to the superclass, so it is set and read only through
   	 * setShortState and getShortState.
   	 */
   	private String shortStateName;

	public TowRequest() 
    { 
    	super( R.id.tow_info_date_time,
    		   R.id.tow_info_location_id,
    		   R.id.tow_info_vehicle_id,
    		   R.id.tow_info_number_of_passengers, 
    		   R.id.know_tow_destination,
    		   R.id.tow_info_business_name,
    		   R.id.tow_info_street_line_1, 
    		   R.id.tow_info_street_line_2,
    		   R.id.tow_info_city,
    		   R.id.tow_info_state,
    		   R.id.tow_info_zip_code,
    		   R.id.tow_info_message_to_driver,
    		   R.id.tow_info_id );
    	setIdField( R.id.tow_info_id );
		set( R.id.tow_info_state, 0 );
		set( R.id.know_tow_destination, true );
		set( R.id.tow_info_number_of_passengers, 1 );
		// Builds submited_request_destination from business name, city and state on three lines,
		// each %n giving the platform line separator.
		derived( R.id.submited_request_destination, "%1$s%n%2$s%n%3$s", R.id.tow_info_business_name, R.id.tow_info_city, R.id.tow_info_state );
		
		registerLookup( R.id.tow_info_state, R.array.state );
		registerValidator(new RequiredValidator(R.id.tow_info_number_of_passengers, R.string.number_passenger_required_reminder, "" ) );
		registerValidator(new RequiredValidator(R.id.tow_info_business_name, R.string.number_business_name_required_reminder, "" ).when( R.id.know_tow_destination )) ;
		registerValidator(new RequiredValidator(R.id.tow_info_street_line_1, R.string.tow_info_require_reminder, "address" ).when( R.id.know_tow_destination )) ;
		registerValidator(new RequiredValidator(R.id.tow_info_city, R.string.tow_info_require_reminder, "city" ).when( R.id.know_tow_destination )) ;
		// The constructor sets the state to 0, so this check uses "0" rather than the empty string
		// as its empty default.
		registerValidator(new RequiredValidator(R.id.tow_info_state, R.string.tow_info_require_reminder, "state", "0" ).when( R.id.know_tow_destination )) ;
    }
	
	/**
	 *  getter for shortStateName
	 */
	public String getShortState() {
		return this.shortStateName;
	}
	
	/**
	 * setter for shortStateName
	 * @param shortStateName refers to state short name.
	 */
	public void setShortState(String shortStateName) {
		this.shortStateName = shortStateName;
	}
}
