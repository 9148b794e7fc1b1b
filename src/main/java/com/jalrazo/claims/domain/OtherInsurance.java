package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * Insurance company and policy number linked to a vehicle.
 */
public class OtherInsurance extends DomainObject {
    /**
     * An insurance row belongs to a vehicle through vehicle_id.
     */
    public OtherInsurance() {
        super( R.id.vehicle_id,
    		   R.id.insurance_company,
    		   R.id.insurance_policy_number,
    		   R.id.insurance_id);
        // insurance_id is the primary key field.
        setIdField(R.id.insurance_id);
    }
}
