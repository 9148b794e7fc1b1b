package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.LinkedHashMap;

/**
 * Implements the class The PassengerDriver as domain object<br>
 * The abstraction object to handle information of a person involved in an Accident
 * @see PassengerDriver#PassengerDriver()
 */
public class PassengerDriver extends DomainObject {

	/**
	 * Passes when at least one of phone, first name or last name is filled in.
	 */
	public static final Validator PHONE_NAME_VALIDATOR = new RequiredValidator(R.id.other_vehicle_driver_phone, R.string.other_vehicle_driver_reminder, "")
		 .or(new RequiredValidator(R.id.other_vehicle_driver_firstname, R.string.other_vehicle_driver_reminder, ""))
	   	 .or(new RequiredValidator(R.id.other_vehicle_driver_lastname, R.string.other_vehicle_driver_reminder, ""));

    /**
     * Check the fields are valid before saving the current record.    
     */
    private static final Validator REQUIRE_VALIDATOR = new RequiredValidator( R.id.other_vehicle_driver_firstname, R.string.driver_require_reminder,"" )
    						.or( new RequiredValidator( R.id.other_vehicle_driver_lastname, R.string.driver_require_reminder, "" ) )
    						.or( new RequiredValidator( R.id.other_vehicle_driver_phone, R.string.driver_require_reminder, "" ) )
    						.or( new RequiredValidator( R.id.notes, R.string.driver_require_reminder, "" ) )
    						.or( Address.ADDRESS_REQUIRE_VALIDATOR )
    						.or( new RequiredValidator( R.id.address_state, R.string.driver_require_reminder, "" ) );

	/**
	 * Holds no fields of its own; subclasses call valueSetting to fill in their fields.
	 */
	public PassengerDriver() {
		super();
	}

	
	/**
	 * This method sets the default value of some Person data.
	 * @param except additional field ids to clear
	 */
	protected void valueSetting( int... except ) {
		// Clearing a field also registers it, so this call fixes which fields the object holds.
		clear( R.id.other_vehicle_driver_firstname );
		clear( R.id.other_vehicle_driver_lastname );
		clear( R.id.other_vehicle_driver_phone );
		clear( R.id.address_line1 );
		clear( R.id.address_line2 );
		clear( R.id.address_city );
		clear( R.id.address_state );
		clear( R.id.address_zipcode2 );
		// except names subclass-specific fields to clear, such as a role or vehicle id.
		for ( int ex: except )
			clear( ex );
		set( R.id.other_vehicle_driver_owner, 0 );
		set( R.id.other_vehicle_driver_injured, false );
		// Notes are cleared after the owner and injured defaults; the order does not matter for
		// the value.
		clear( R.id.notes );
		// Builds the derived address from the address fields cleared above, so it must come after
		// them.
		super.derivedAddress();
	}

	@Override
	public Object[] asRow( int number ) {
		return new Object[]{"", get( R.id.other_vehicle_driver_firstname ) + " " + get( R.id.other_vehicle_driver_lastname ), "" };
	}

	public boolean allowSaving() {
		// An owner or injured flag alone allows a save; otherwise at least one of the OR-ed fields
		// must be filled. The scratch error map is thrown away.
		return getBoolean(R.id.other_vehicle_driver_owner) || getBoolean(R.id.other_vehicle_driver_injured) || PassengerDriver.REQUIRE_VALIDATOR.validate( this, new LinkedHashMap<Integer,CharSequence>() );
	}

}
