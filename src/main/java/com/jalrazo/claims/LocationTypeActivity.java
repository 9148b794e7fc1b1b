/*
 * Shows the location-type names from a string array resource as a list. When a row is tapped, it
 * returns that name under the locationType extra with RESULT_OK and finishes at once.
 * LocationActivity reads that same extra key.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrazo.claims.domain.Vehicle;

public class LocationTypeActivity extends NavigationActivity<Vehicle> {
	/**
	 * Must match the key the calling screen reads, or the result is ignored there.
	 */
	private static final String LOCATION_TYPE = "locationType";
	private String[] locationTypes;

	public LocationTypeActivity() {
		super(Vehicle.class);
	}

	private AdapterView.OnItemClickListener locationTypeItemClicklistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			navigateToLocation(position);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_types);
		ListView locationTypeListView = (ListView) findViewById(R.id.location_type_list);
		// The array must be loaded before the adapter is built, because navigateToLocation indexes
		// this same array.
		locationTypes = getResources().getStringArray(R.array.location_type);
		addLocationToListview(locationTypeListView);
		locationTypeListView.setOnItemClickListener(locationTypeItemClicklistener);
	}

	private void addLocationToListview(ListView listView) {
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.location_type_list_views, locationTypes));
	}

	/**
	 * The position indexes locationTypes directly, which works because the adapter shows that
	 * array in order. For example, tapping row 2 returns the third string.
	 */
	protected void navigateToLocation(int position) {
		Intent intent = new Intent();
		intent.putExtra(LOCATION_TYPE, locationTypes[position]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
