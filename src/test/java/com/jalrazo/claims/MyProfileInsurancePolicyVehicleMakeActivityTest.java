/*
 * Robolectric test for the vehicle make list, with a MockVehicleRepository registered through
 * registerAny before onCreate. The test types "A" into the search bar and expects an empty list.
 * It then clicks position 0 and expects the next started activity to have the ".VehicleModel"
 * action.
 */
package com.jalrazo.claims;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.impl.VehicleRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsurancePolicyVehicleMakeActivityTest {
	private VehicleMakeActivity activity;
	private EditText searchBar;
	private ListView listView;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(VehicleMakeActivity.class).get();
		// Registered before onCreate so the activity picks up the mock rather than a real
		// repository.
		ExtendableActivity.registerAny(VehicleRepository.class,
				new MockVehicleRepository());
		Intent intent = new Intent();
		intent.putExtra("resultAction", "test");
		activity.setIntent(intent);
		activity.onCreate(null);
	}

	@Test
	public void testTestChanged() {
		searchBar = (EditText) activity.findViewById(R.id.add_vehicle_search);
		listView = (ListView) activity.findViewById(R.id.add_vehicle_list);
		searchBar.setText("A");
		assertTrue(listView.getCount() == 0);
		TextView textView = new TextView(activity);
		textView.setText("OK");
		// The clicked view is a standalone TextView built by the test, so any text the handler
		// reads from it is "OK".
		listView.performItemClick(textView, 0,
				listView.getItemIdAtPosition(0));
		// peekNextStartedActivity returns the recorded intent without removing it from the queue.
		Intent intent = org.robolectric.Shadows.shadowOf(activity)
				.peekNextStartedActivity();
		assertThat(intent.getAction(), equalTo(".VehicleModel"));

	}
}
