/*
 * Edit screen for a driver of your vehicle, built on the shared passenger/driver form. The role
 * button is hidden so the role stays fixed, and the model is written back in onPause.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrazo.claims.domain.YourVehiclePassengerDriver;

public class YourVehicleDriverDetailActivity extends PassengerDriverActivity<YourVehiclePassengerDriver> {

	public YourVehicleDriverDetailActivity() {
		super(YourVehiclePassengerDriver.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout button = this.getView(R.id.other_vehicle_driver_roleButton);
		button.setVisibility(View.GONE);

		
		if(!findModelByIntent(new YourVehiclePassengerDriver())){
			this.getModel().set(R.id.other_vehicle_role_driver_passenger, "Driver");
			// The vehicle id comes from the "id" extra, and -1 is stored when that extra is
			// missing.
			this.getModel().set(R.id.your_accident_vehicle_id, getIntent().getLongExtra("id", -1L));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause that is not finishing saves nothing, and allowSaving can also veto the write.
		if(this.isFinishing()&&this.getModel().allowSaving()){
			this.getRepository(YourVehiclePassengerDriver.class).insertOrUpdate(this.getModel());
		}

	}

}
