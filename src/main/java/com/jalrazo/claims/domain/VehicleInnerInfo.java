/*
 * Holds the interior-damage, carriage-damage and insurance flags of one vehicle in an accident,
 * keyed by accident and vehicle id. Two factories differ only in the starting value of the
 * insurance flag.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

public class VehicleInnerInfo extends DomainObject  {

    public VehicleInnerInfo() {
        // The keys passed to super are the fields this object carries; the last one is also made
        // the id field just below.
        super(R.id.vehicle_id, R.id.vehicle_damage_interior, R.id.vehicle_damage_carriage,
                R.id.accident_id, R.id.vehicle_is_insurance, R.id.vehicle_inner_info_id);
        // All three flags start at 0, so a fresh object has a value for each before a factory
        // overrides the insurance flag.
        setIdField(R.id.vehicle_inner_info_id);
        set(R.id.vehicle_damage_interior, 0);
        set(R.id.vehicle_damage_carriage, 0);
        set(R.id.vehicle_is_insurance, 0);
    }

    public Object[] getAccidentVehicleInsuranceFields(){
           // Positional order is accident id, vehicle id, insurance flag.
           return new Object[]{get(R.id.accident_id),get(R.id.vehicle_id),get(R.id.vehicle_is_insurance)};
    }

    /**
     * Factory for the user's own vehicle: insurance flag true.
     */
    public static VehicleInnerInfo newYourVehicleInnerInfo() {
        VehicleInnerInfo innerInfo = new VehicleInnerInfo();
        innerInfo.setBoolean(R.id.vehicle_is_insurance,true);
        return innerInfo;
    }

    /**
     * Factory for another party's vehicle: insurance flag false.
     */
    public static VehicleInnerInfo newOtherVehicleInnerInfo(){
        VehicleInnerInfo innerInfo = new VehicleInnerInfo();
        innerInfo.setBoolean(R.id.vehicle_is_insurance,false);
        return innerInfo;
    }
}
