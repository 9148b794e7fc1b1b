/*
 * Edits an OtherDriver on the shared driver/passenger screen: when findModelByIntent returns
 * false, the new model gets the vehicleId extra, and a finishing pause stores it.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.OtherDriver;

public class OtherVehicleDriverActivity extends PassengerDriverActivity<OtherDriver> {
    
    public OtherVehicleDriverActivity() {
        super(OtherDriver.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!findModelByIntent(new OtherDriver()))
        {
        	getModel().set(R.id.other_vehicle_driver_vehicle_id,getIntent().getStringExtra("vehicleId") );            
        }
    }
    @Override
    protected void onPause() {
	// super.onPause runs first, so the screen's fields are bound into the model before
	// insertOrUpdate stores it.
	super.onPause();
    	if (isFinishing()&& getModel().allowSaving()) {
	       getRepository(OtherDriver.class)
		               .insertOrUpdate(getModel());
	}
	}
}
