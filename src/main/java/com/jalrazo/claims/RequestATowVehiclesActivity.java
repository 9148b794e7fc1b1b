/*
 * Lists every stored InsuranceVehicle. Tapping a row opens the vehicle detail screen for that
 * row's vehicle and forwards the "locationId" extra this screen received.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.ui.RequestATowRowBuilder;

import java.util.List;

public class RequestATowVehiclesActivity extends NavigationActivity<InsuranceVehicle> {
	/**
	 * doLoad supplies the rows from the repository's findAll, and onCreate calls load() only after
	 * makeAdapter.
	 */
	private final RequestATowRowBuilder vehicleBuilder = withContext(new RequestATowRowBuilder(R.id.request_a_tow_vehicleslist) {
		@Override
		public List<InsuranceVehicle> doLoad() {
			return RequestATowVehiclesActivity.this.getRepository(InsuranceVehicle.class).findAll();
		}
	});

	/**
	 * The view ids each row fills. vehicle_id is also the view navigateToEdit reads to pick the
	 * tapped vehicle.
	 */
	private static final int[] VEHICLE_LIST_VIEW_FIELDS = new int[] {
        R.id.vehicle_label,
        R.id.vehicle_detail,
        R.id.vehicle_id,
	};
	
	public RequestATowVehiclesActivity() {
		super(InsuranceVehicle.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.request_a_tow_vehicles);
		ListView listVehicles = (ListView) findViewById(R.id.request_a_tow_vehicleslist);
		// The adapter must exist before load() fills it with rows.
		vehicleBuilder.makeAdapter(R.layout.request_a_tow_vehicle_list_views, VEHICLE_LIST_VIEW_FIELDS);
		vehicleBuilder.load();
		listVehicles.setOnItemClickListener(onNavigatelistener);
	}
	
	private AdapterView.OnItemClickListener onNavigatelistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The row position and vehicle id view build the detail intent; the request code is
			// the same FINISH_BY_CHILD_REQUEST used on the other screens.
			startActivityForResult(vehicleBuilder.navigateToEdit(position,".RequestATowVehiclesDetail", R.id.vehicle_id)
					.putExtra("locationId", getIntent().getLongExtra("locationId", -1)),FINISH_BY_CHILD_REQUEST);
		}
	};
}
