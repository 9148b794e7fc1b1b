/*
 * A witness to an accident with name, phone, address and notes. allowSaving checks one validator
 * chained with or from the name, phone, notes, shared address and state checks, and asRow shows
 * the witness number and name.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.LinkedHashMap;

public class AccidentWitness extends DomainObject{
    private static final Validator REQUIRE_VALIDATOR = new RequiredValidator(R.id.witness_name, R.string.driver_require_reminder,"")
            .or(new RequiredValidator(R.id.witness_phone, R.string.driver_require_reminder,""))
            .or(new RequiredValidator(R.id.notes, R.string.driver_require_reminder, ""))
            .or(Address.ADDRESS_REQUIRE_VALIDATOR)
            .or(new RequiredValidator(R.id.address_state,R.string.driver_require_reminder,""));

    public AccidentWitness(){
        super(	R.id.accident_id, 
				R.id.witness_name,
				R.id.witness_phone,
				R.id.address_line1,
				R.id.address_line2,
				R.id.address_city,
				R.id.address_state,
				R.id.address_zipcode2,
				R.id.notes,
				R.id.witness_id);
        setIdField(R.id.witness_id);
        super.derivedAddress();
    }

    public boolean allowSaving(){
        // The error map is a throwaway, so only the pass or fail result reaches the caller and any
        // messages are dropped.
        return REQUIRE_VALIDATOR.validate(this, new LinkedHashMap<Integer, CharSequence>());
    }

    @Override
    public CharSequence[] asRow(int pos) {
        // pos is shown as given, so a caller passing a zero-based index gets "Witness #0" for the
        // first row.
        return new CharSequence[]{"Witness #"+pos,get(R.id.witness_name),""};
    }
}
