/*
 * Holds one insured driver with names, policy-holder flag, address, phone and the ids tying it to
 * an insurance record and itself. A derived address field joins the address parts, the state is a
 * lookup into the state array, and a static validator chain for names, phone and address backs the
 * save check. getYourVehiclePassengerDriver copies this driver into a passenger-driver record for
 * a given accident vehicle.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.LinkedHashMap;

public class InsuranceDriver extends DomainObject {
   /**
    * Static and not registered on the object, so it runs only from allowSaving and never adds to
    * the object's own validation errors.
    */
   private static final Validator REQUIRE_VALIDATOR = new RequiredValidator(
            R.id.driver_first_name,
            R.string.driver_require_reminder, "first name")
            .or(new RequiredValidator(R.id.driver_last_name,  R.string.driver_require_reminder, "last name"))
            .or(new RequiredValidator(R.id.driver_phone_num,  R.string.driver_require_reminder, "phone number"))
            .or(Address.ADDRESS_REQUIRE_VALIDATOR);


    public InsuranceDriver() {
        super(
                R.id.insurance_id,

                R.id.driver_first_name,
                R.id.driver_last_name,
                R.id.driver_is_policy_holder,

                R.id.address_line1,
                R.id.address_line2,
                R.id.address_city,
                R.id.address_state,
                R.id.address_zipcode2,
                R.id.driver_phone_num,

                R.id.driver_id
        );
        setIdField(R.id.driver_id);
        derived(R.id.driver_address, "%1$s %2$s %3$s %4$s",
                R.id.address_line1,
                R.id.address_line2,
                R.id.address_city,
                R.id.address_state);

        registerLookup(R.id.address_state, R.array.state);
        
        set(R.id.driver_is_policy_holder, 0);
        set(R.id.address_state, 0);
    }
    public String getFullName() {
        return get(R.id.driver_first_name) + " " + get(R.id.driver_last_name);
    }

    @Override
    public CharSequence[] asRow(int number) {
        return new CharSequence[]{"Driver #" + number, getFullName(), ""};
    }

    /**
     * Short-circuits: a non-zero policy-holder flag or a chosen state allows saving without
     * running the validators, and the validators' error map is a throwaway so their messages are
     * dropped.
     */
    public boolean allowSaving(){
        return getInt(R.id.driver_is_policy_holder) != 0
                || getInt(R.id.address_state) != 0
                || REQUIRE_VALIDATOR.validate(this, new LinkedHashMap<Integer, CharSequence>());
    }
    
    /**
     * Names, role and phone are set first, then copyFrom(this); the state is set after copyFrom so
     * the looked-up state text is the final value whatever copyFrom wrote. A null vehicleId is
     * passed through as is.
     */
    public YourVehiclePassengerDriver getYourVehiclePassengerDriver(Long vehicleId) {
        YourVehiclePassengerDriver yDriver = new YourVehiclePassengerDriver();
        yDriver.setFirstName(get(R.id.driver_first_name));
        yDriver.setLastName(get(R.id.driver_last_name));
        yDriver.set(R.id.other_vehicle_role_driver_passenger, "Driver");
        yDriver.setPhone(get(R.id.driver_phone_num).toString());
        yDriver.copyFrom(this);
        yDriver.set(R.id.address_state,lookup(R.id.address_state));
        yDriver.setAccidentVehicleId(vehicleId);
        return yDriver;
    }
}
