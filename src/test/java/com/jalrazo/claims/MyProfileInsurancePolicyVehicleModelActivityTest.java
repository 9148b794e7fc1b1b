/*
 * Robolectric test for the vehicle model list, set up like the make test with an empty
 * "makesValue" extra and a MockVehicleRepository. It filters on "A", expects no rows, and clicks
 * position 0.
 */
package com.jalrazo.claims;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.impl.VehicleRepository;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsurancePolicyVehicleModelActivityTest {
	private VehicleModelActivity activity;
	
	private EditText searchBar;
	private ListView listView;
	
	@Before
	public void setUp() throws Exception {
		activity = org.robolectric.Robolectric.buildActivity(VehicleModelActivity.class).get();
		Intent intent = new Intent();
		// An empty make value is passed, so the activity starts with no make selected.
		intent.putExtra("makesValue", "");
		activity.setIntent(intent);
		// Registration happens after setIntent but still before onCreate, which is the order that
		// matters.
		ExtendableActivity.registerAny(VehicleRepository.class,
				new MockVehicleRepository());
		
		activity.onCreate(null);
		
	}

	@Test
	public void testTextChanged() {
		searchBar = (EditText) activity.findViewById(R.id.add_vehicle_model_search);
		listView = (ListView) activity.findViewById(R.id.add_vehicle_model_list);
		searchBar.setText("A");
		assertTrue(listView.getCount() == 0);
		TextView textView = new TextView(activity);
		textView.setText("OK");
		// No assertion follows; the test passes if handling the click throws nothing.
		listView.performItemClick(textView, 0,
				listView.getItemIdAtPosition(0));

	}
}
