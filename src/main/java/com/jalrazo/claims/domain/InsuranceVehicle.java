/*
 * Holds one insured vehicle tied to an insurance record, with year, make, model, color, plate,
 * licensing state, VIN and id. It adds a required VIN check to the common vehicle validators and
 * loosens the save check for stored or partly filled records.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

public class InsuranceVehicle extends Vehicle {
    public InsuranceVehicle() {
        super(
                R.id.vehicle_insurance_id,
                R.id.vehicle_year,
                R.id.vehicle_make,
                R.id.vehicle_model,
                R.id.vehicle_color,
                R.id.vehicle_license_plate,
                R.id.vehicle_state_licensed,
                R.id.vehicle_vin,
                R.id.vehicle_id
        );
        setIdField(R.id.vehicle_id);
        setupVehicleCommonAndValidator();
        registerValidator(new RequiredValidator(R.id.vehicle_vin, R.string.vehicle_require_vin_reminder, "VIN"));
        
        set(R.id.vehicle_state_licensed, 0);
        set(R.id.vehicle_insurance_id, 0);
    }

    /**
     * Already inserted, a non-zero licensing state, or fewer than five validation errors each
     * allow saving; for example four errors still allow it, five do not.
     */
    public boolean allowSaving() {
        return inserted() || getInt(R.id.vehicle_state_licensed) != 0 || super.validationErrors().size() < 5;
    }
     
}
