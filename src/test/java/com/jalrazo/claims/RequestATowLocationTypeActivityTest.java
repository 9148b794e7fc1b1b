/*
 * Robolectric test that builds LocationTypeActivity against a mock Location repository, fills its
 * list, and clicks the first row. It passes as long as nothing throws.
 */
package com.jalrazo.claims;

import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Location;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowLocationTypeActivityTest {
	private MockRepository<Location> repository = null;
	private LocationTypeActivity activity;
	private ListView listView;
	
	@Before
	public void setUp() throws Exception {
		repository = new MockRepository<Location>(Location.class);
		ExtendableActivity.register(Location.class, repository);
		activity = Robolectric.buildActivity(LocationTypeActivity.class).get();
	}

	@Test
	public void testCreate(){
		// buildActivity().get() runs no lifecycle, so onCreate is invoked directly.
		activity.onCreate(null);
		
		listView = (ListView) activity.findViewById(R.id.location_type_list);
		TextView textView = new TextView(activity);
		textView.setText("Highway");
		// Makes the ListView create its child views, so getChildAt(0) returns a row to click.
		org.robolectric.Shadows.shadowOf(listView).populateItems();
		listView.performItemClick(listView.getChildAt(0),0,listView.getItemIdAtPosition(0));
	}
}
