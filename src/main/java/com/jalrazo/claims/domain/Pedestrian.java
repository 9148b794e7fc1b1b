/*
 * Describes one pedestrian or cyclist in an accident: role, name, phone, a postal address, an
 * injury flag and notes, keyed by pedestrian_cyclist_id. The constructor sets defaults and
 * registers a role lookup and a phone length check. allowSaving decides saving with
 * PHONE_NAME_VALIDATOR alone, so the phone length check plays no part in it.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.LinkedHashMap;

/**
 * The Pedestrian object is used to abstraction information of PEDESTRIAN-CYCLIST while Accident is driving.  
 * @see Pedestrian
 */
public class Pedestrian extends DomainObject {

	/**
	 * Passes when at least one of role, name or phone is filled in.
	 */
	public static final Validator PHONE_NAME_VALIDATOR = new RequiredValidator( R.id.pedestrian_cyclist_role, R.string.pedestrian_cyclist_require_information_reminder, "", "0") 
			.or( new RequiredValidator( R.id.pedestrian_cyclist_name, R.string.pedestrian_cyclist_require_information_reminder, "" ) 
			.or( new RequiredValidator( R.id.pedestrian_cyclist_phone, R.string.pedestrian_cyclist_require_information_reminder, "" ) ) );

    public Pedestrian() {
        super( R.id.accident_id,
        	   R.id.pedestrian_cyclist_role,
        	   R.id.pedestrian_cyclist_name,
        	   R.id.pedestrian_cyclist_phone,
        	   R.id.address_line1,
        	   R.id.address_line2,
        	   R.id.address_city,
        	   R.id.address_state,
        	   R.id.address_zipcode2,
        	   R.id.pedestrian_cyclist_injured,
        	   R.id.notes,
        	   R.id.pedestrian_cyclist_id
        	);
        setIdField( R.id.pedestrian_cyclist_id );
        super.derivedAddress();
        set( R.id.pedestrian_cyclist_injured, false );
        set( R.id.pedestrian_cyclist_role, 0 );
        // The role starts at 0 and is shown through pedestrian_roles_type; 0 is also the value
        // PHONE_NAME_VALIDATOR's role check treats as empty.
        registerLookup( R.id.pedestrian_cyclist_role, R.array.pedestrian_roles_type );
        registerValidator( new LengthValidator( R.id.pedestrian_cyclist_phone, R.string.prompt_invalid_phone_Num, 14 ) );
    }

	@Override
	public CharSequence[] asRow( int number ) {
		return new CharSequence[]{"Pedestrian #" + number, get( R.id.pedestrian_cyclist_name ), "" };
	}

	public boolean allowSaving() {
		// The fresh LinkedHashMap only collects error messages and is then dropped; just the pass
		// or fail result is used.
		return Pedestrian.PHONE_NAME_VALIDATOR.validate( this, new LinkedHashMap<Integer,CharSequence>() );
	}
}
