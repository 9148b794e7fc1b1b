package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * The Office object abstraction information Office of a Service Provider. 
 * The information include location off service provider (ID, latitude, longitude, address, phone number, and distance)
 * and type of service provider.
 * @see #Office()
 */
public class Office extends DomainObject {
    
    /**
     * Every Office reports this fixed type, whatever its stored fields hold.
     */
    private static final String AAA_OFFICE_TYPE = "aaaOffice";

    public Office() {
        // The field ids listed here are the only ones an Office holds; each getter below reads one
        // of them as a String.
        super(R.id.office_info, R.id.latitude, R.id.longitude, R.id.poi_address, R.id.poi_phone, R.id.poi_id, R.id.poi_distance);
    }

    public String getAddress() {
    	return get( R.id.poi_address ).toString();
    }
    
    public String getOfficeInfo() {
    	return get( R.id.office_info ).toString();
    }
    
    public String getPhone() {
        return get(R.id.poi_phone).toString();
    }

    public String getPoiId() {
        return get( R.id.poi_id ).toString();
    }
    
    public String getDistance() {
    	return get( R.id.poi_distance ).toString();
    }

    /**
     * Get the value of the type of the {@link Office}.
     * @return The value of the type 
     * @see #AAA_OFFICE_TYPE
     */
    public String getType() {
    	return AAA_OFFICE_TYPE;
    }
}
