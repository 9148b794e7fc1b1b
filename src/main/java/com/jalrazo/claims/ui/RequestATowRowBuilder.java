/*
 * Row builder for vehicle lists. Each vehicle becomes three columns under keys "0", "1" and "2",
 * matching the keys the base adapter binds: a blank, a description, and the vehicle id.
 */
package com.jalrazo.claims.ui;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.InsuranceVehicle;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestATowRowBuilder extends RowBuilder<InsuranceVehicle> {

    public RequestATowRowBuilder(int listViewId) {
        super(listViewId);
    }
    
    @Override
    protected Map<String, Object> toMap(InsuranceVehicle v) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The description joins year, make/model, color and plate with single spaces.
        final CharSequence[] row = { 
                " ", v.get(R.id.vehicle_year) + " "
                        + v.get(R.id.vehicle_make_model) + " "
                        + v.get(R.id.vehicle_color) + " "
                        + v.get(R.id.vehicle_license_plate),
                v.get(R.id.vehicle_id) };
         map.put("0", row[0]);
         map.put("1", row[1]);
         map.put("2", row[2]);
        return map;
    }
}
