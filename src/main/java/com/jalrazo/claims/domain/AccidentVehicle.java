/*
 * Links an accident to one of the user's vehicles, with driver choice, drivable and damaged flags
 * and notes, under its own identifier. The driver selection starts at -1L and both flags start at
 * 0; the two getters read the vehicle and accident ids as longs.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

public class AccidentVehicle extends DomainObject{
    public AccidentVehicle(){
        super(  R.id.accident_id, 
                R.id.vehicle_id,
                R.id.your_vehicle_driver_selected,
                R.id.is_vehicle_drivable,
                R.id.is_vehicle_damaged,
                R.id.notes,
                R.id.your_accident_vehicle_id);
        setIdField(R.id.your_accident_vehicle_id);
        set(R.id.your_vehicle_driver_selected,-1L);
        set(R.id.is_vehicle_drivable,0);
        set(R.id.is_vehicle_damaged,0);
    }
    
    public long getYourVehicleId(){
    	return getLong(R.id.vehicle_id);
    }
    
    public long getYourAccidenteId(){
    	return getLong(R.id.accident_id);
    }
}
