/*
 * Edit screen for a passenger of your vehicle, built on the shared passenger/driver form. The role
 * button is hidden, and the model is written back in onPause only when the activity is finishing
 * and allowSaving agrees.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrazo.claims.domain.YourVehiclePassengerDriver;

public class YourVehiclePassengerActivity extends PassengerDriverActivity<YourVehiclePassengerDriver> {
	
	public YourVehiclePassengerActivity() {
		super(YourVehiclePassengerDriver.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout button = this.getView(R.id.other_vehicle_driver_roleButton);
		button.setVisibility(View.GONE);
		
		findModelByIntent(new YourVehiclePassengerDriver());

		// The vehicle id is taken only from the "vehicleId" extra; without it, the model keeps
		// whatever findModelByIntent left.
		if (getIntent().hasExtra("vehicleId")){
			this.getModel().set(R.id.your_accident_vehicle_id, getIntent().getLongExtra("vehicleId",-1));	
		}
		
		// This is set whatever findModelByIntent returned, so the role is always Passenger.
		this.getModel().set(R.id.other_vehicle_role_driver_passenger, "Passenger");	
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(this.isFinishing()&&this.getModel().allowSaving()){
			this.getRepository(YourVehiclePassengerDriver.class).insertOrUpdate(this.getModel());
		}
		
	}

}
