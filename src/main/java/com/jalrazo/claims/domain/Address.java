/*
 * Postal address fields with the state starting at 0. ADDRESS_REQUIRE_VALIDATOR chains the two
 * address lines, city and zip checks with or and is reused by AccidentWitness inside its own
 * chain.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

public class Address extends DomainObject{
	/**
	 * Unlike the other checks here, each of these passes a field label such as "Address city" as
	 * the third argument.
	 */
	public static final Validator ADDRESS_REQUIRE_VALIDATOR= new RequiredValidator(R.id.address_line2, R.string.driver_require_reminder, "Address line 2")
			.or(new RequiredValidator(R.id.address_line1, R.string.driver_require_reminder, "Address line 1"))
			.or(new RequiredValidator(R.id.address_city, R.string.driver_require_reminder, "Address city"))
			.or(new RequiredValidator(R.id.address_zipcode2, R.string.driver_require_reminder, "Address zip"));

    public Address() {
        super(R.id.address_line1,R.id.address_line2,R.id.address_city,R.id.address_zipcode2,R.id.address_state);
        set(R.id.address_state,0);
    }
}
