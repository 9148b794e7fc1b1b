/*
 * Lists the drivers stored for one accident vehicle and lets the user mark one of them as the
 * vehicle's selected driver. Rows load through passengersBuilder with a query on the vehicle id
 * and RoleType 'Driver'. If none exist on creation, every InsuranceDriver is copied in as a driver
 * row. The selection is kept twice: as a driver id on the AccidentVehicle record, and as a list
 * position in selectedItem, which getSelectedDriver resolves lazily and onPause writes back.
 */
package com.jalrazo.claims;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import com.jalrazo.claims.ui.RowBuilder;
import com.jalrazo.claims.ui.SpanSimpleAdapter;
import com.jalrazo.claims.ui.Toggler;

import java.util.List;
import java.util.Map;

public class YourVehicleDriverListActivity extends NavigationActivity<YourVehiclePassengerDriver> {

	/**
	 * These ids pair by position with the adapter keys "0", "1" and "2", so reordering this array
	 * moves values between the check mark, name and id views.
	 */
	private static final int[] PASSENGERS_LIST_VIEW_FIELDS = new int[]{
		R.id.your_vehicle_driver_selected,
		R.id.your_vehicle_driver_name,
		R.id.your_vehicle_driver_list_id
	};

	private Long accidentVehicleId;

	/**
	 * doLoad reads accidentVehicleId at each load, so no load may run before onCreate has set it.
	 */
	private final RowBuilder<YourVehiclePassengerDriver> passengersBuilder = this.withContext(new VehicleRowBuilder(R.id.your_vehicle_driver_list) {
		@Override
		public List<YourVehiclePassengerDriver> doLoad() {
			return YourVehicleDriverListActivity.this.getRepository(YourVehiclePassengerDriver.class).findAll(" WHERE AccidentVehicleId = '%s' AND RoleType = 'Driver'", accidentVehicleId);
		}

	});

	/**
	 * -1 means the position has not yet been resolved from the stored selection; a row click
	 * overwrites it.
	 */
	private int selectedItem = -1;

	public YourVehicleDriverListActivity() {
		super(YourVehiclePassengerDriver.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accidentVehicleId = getIntent().getExtras().getLong("id", -1);

		this.startActivityByTag = this.withContext(new StartActivityByTagAndId(accidentVehicleId, R.id.your_vehicle_add_driver_button));

		this.setContentView(R.layout.your_vehicle_driver);

		ListView list = passengersBuilder.makeAdapter(R.layout.your_vehicle_driver_list_views, PASSENGERS_LIST_VIEW_FIELDS);
		list.setOnItemClickListener(onItemClicklistener);

		initYourVehicleDrivers();

	}

	@Override
	protected void onResume() {
		// Reloading on every resume picks up rows changed on the detail screen that a row opens.
		passengersBuilder.load();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The position is written back as a driver id only when a selection resolves, so a stored
		// id that matches no row leaves the record untouched.
		if(this.getSelectedDriver() != -1){
			this.setSelectedDriver(selectedItem);
		}
		super.onPause();
	}

	public AdapterView.OnItemClickListener onItemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click only caches the position, and the reload redraws the rows so the check
			// mark moves; onPause persists the choice.
			selectedItem = position;
			passengersBuilder.load();

		}
	};

	private abstract class VehicleRowBuilder extends RowBuilder<YourVehiclePassengerDriver> {

		public VehicleRowBuilder(int listViewId) {
			super(listViewId);
		}

		@Override
		protected SimpleAdapter getAdapter(int resource, int... fields) {
			return new VehicleAdapter(this.getContext(), this.rows, resource, new String[] { "0", "1", "2" }, fields);
		}

	}

	private class VehicleAdapter extends SpanSimpleAdapter{

		public VehicleAdapter(Context context, List<? extends Map<String, ?>> data,int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		protected void viewOperation(int position, View view) {
			super.viewOperation(position, view);

			setItemClickListener(view);
			setCheckedFlag(position,view);
		}

		private void setCheckedFlag(int position,View view) {
			Toggler.showIf(position == YourVehicleDriverListActivity.this.getSelectedDriver(),  view.findViewById(R.id.your_vehicle_driver_selected));

		}

		private void setItemClickListener(View view) {
			TextView navigateText = (TextView) view.findViewById(R.id.your_vehicle_driver_navigation);
			if(navigateText != null){
				navigateText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(".YourVehicleDriverDetail");
						// The id is parsed from the row's id text view, so "42" becomes model_id
						// 42, and text that is not a number makes parseLong throw.
						intent.putExtra("model_id", Long.parseLong(((TextView) view.findViewById(R.id.your_vehicle_driver_list_id)).getText().toString()));
						startActivityForResult(intent, 0);
					}
				});
			}


		}

	}

	private void initYourVehicleDrivers() {

		passengersBuilder.load();

		// Seeding runs only when the first load finds no driver rows for this vehicle.
		if (passengersBuilder.getModelList().isEmpty()){
			List<InsuranceDriver> iDrivers = getRepository(InsuranceDriver.class).findAll();

			for(InsuranceDriver iDriver: iDrivers){

				iDriver.setResources(getResources());
				YourVehiclePassengerDriver passenger = iDriver.getYourVehiclePassengerDriver(accidentVehicleId);

				getRepository(YourVehiclePassengerDriver.class).insert(passenger);

			}

			// Reloaded so the list holds the new inserts and the first one is stored as selected.
			passengersBuilder.load();
			// With no insurance drivers either, the list stays empty and setSelectedDriver writes
			// nothing.
			setSelectedDriver(0);
		}

	}

	/**
	 * Stores the driver at a list position as the vehicle's selected driver id; for example,
	 * position 1 over rows with ids 7 and 9 stores 9. The position must lie inside the loaded
	 * list.
	 */
	private void setSelectedDriver(int position){
		if(!passengersBuilder.getModelList().isEmpty()){
			long id = passengersBuilder.getModelList().get(position).getId();


			AccidentVehicle vehicle = getRepository(AccidentVehicle.class).findOne(accidentVehicleId);
			vehicle.set(R.id.your_vehicle_driver_selected, id);

			getRepository(AccidentVehicle.class).update(vehicle);
		}
	}

	/**
	 * Maps the stored driver id back to a position by counting rows until the id matches, so
	 * stored id 9 over ids 7, 9, 12 gives 1. If nothing matches, the count reaches the list size
	 * and -1 is returned, which leaves selectedItem unresolved so the next call searches again. It
	 * reruns the builder's query, so its positions line up with the shown rows only if both
	 * queries return rows in the same order.
	 */
	private int getSelectedDriver(){
		if(selectedItem == -1){
			selectedItem = 0;

			long selectedId = getRepository(AccidentVehicle.class).findOne(accidentVehicleId).getLong(R.id.your_vehicle_driver_selected);

			List<YourVehiclePassengerDriver> drivers = getRepository(YourVehiclePassengerDriver.class).findAll(" WHERE AccidentVehicleId = '%s' AND RoleType = 'Driver'",accidentVehicleId);

			for(YourVehiclePassengerDriver driver: drivers){
				if (driver.getId() == selectedId) break;

				selectedItem++;

			}

			// no stored driver matched: nothing is selected
			selectedItem = drivers.size() != selectedItem ? selectedItem : -1;

		}

		return selectedItem;
	}

}
