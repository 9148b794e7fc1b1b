/*
 * Damage to property other than vehicles: description chosen from a lookup, owner and phone,
 * address, insurer company and policy, and notes. The constructor registers the fields and the
 * shared address handling, picks the id field, sets up the description lookup starting at 0 and
 * requires eleven fields. asRow labels list rows by number and allowSaving decides when a new
 * record may be stored.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

public class DamageProperty extends DomainObject{
    public DamageProperty(){
        super(R.id.damage_property_accident_id,
                R.id.damage_property_description,
                R.id.damage_property_owner,
                R.id.damage_property_phone,
                R.id.address_line1,
                R.id.address_line2,
                R.id.address_city,
                R.id.address_state,
                R.id.address_zipcode2,
                R.id.damage_property_company,
                R.id.damage_property_policy,
                R.id.notes,
                R.id.damage_property_damage_id);
        super.derivedAddress();
        setIdField(R.id.damage_property_damage_id);
        set(R.id.damage_property_description,0);
        registerLookup(R.id.damage_property_description,R.array.damage_property_description);
        registerValidator(new RequiredValidator(R.id.damage_property_owner,R.string.damage_property_owner_hint,null));
        registerValidator(new RequiredValidator(R.id.damage_property_phone,R.string.damage_property_phone_hint,null));
        registerValidator(new RequiredValidator(R.id.damage_property_company,R.string.damage_property_company_hint,null));
        registerValidator(new RequiredValidator(R.id.damage_property_policy,R.string.damage_property_policy_hint,null));
        registerValidator(new RequiredValidator(R.id.notes,R.string.damage_property_policy_hint,null));

        // The address checks reuse the owner, phone, company and policy hints as their messages,
        // so the text shown for an address field names a different field.
        registerValidator(new RequiredValidator(R.id.address_line1,R.string.damage_property_owner_hint,null));
        registerValidator(new RequiredValidator(R.id.address_line2,R.string.damage_property_phone_hint,null));
        registerValidator(new RequiredValidator(R.id.address_city,R.string.damage_property_company_hint,null));
        registerValidator(new RequiredValidator(R.id.address_state,R.string.damage_property_policy_hint,null));
        registerValidator(new RequiredValidator(R.id.address_zipcode2,R.string.damage_property_policy_hint,null));
        registerValidator(new RequiredValidator(R.id.damage_property_description,R.string.damage_property_policy_hint,null,"0"));
    }

    @Override
    public CharSequence[] asRow(int pos) {
        return new CharSequence[]{"Damage To Property #"+pos,"",""};
    }

    /**
     * Eleven validators are registered above, so when each failing field gives one error, a new
     * record can be saved once at least one required field has a value; inserted records always
     * can.
     */
    public boolean allowSaving(){
        return inserted() || super.validationErrors().size() < 11;
    }
}
