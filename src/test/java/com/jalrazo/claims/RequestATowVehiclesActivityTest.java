/*
 * Checks that picking a vehicle from the tow vehicles list starts the next screen for a result,
 * with the tow location id carried over. setUp registers a mock vehicle repository holding one
 * vehicle, gives the activity an intent with locationId 1 and calls onCreate directly.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.ListView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowVehiclesActivityTest {
	private MockRepository<InsuranceVehicle> repository = null;
	private RequestATowVehiclesActivity activity;
	private InsuranceVehicle insuranceVehicle;

	@Before
	public void setUp() throws Exception {
		repository = new MockRepository<InsuranceVehicle>(
				InsuranceVehicle.class);

		// Registered before the activity is built and created so that its repository lookups reach
		// this mock.
		ExtendableActivity.register(InsuranceVehicle.class, repository);
		activity = Robolectric.buildActivity(RequestATowVehiclesActivity.class).get();
		insuranceVehicle = new InsuranceVehicle();
		insuranceVehicle.setValues(DomainObjectValues.getInsuranceVehicle());
		repository.insert(insuranceVehicle);

		Intent intent = new Intent();
		intent.putExtra("locationId", 1l);

		// The intent is set before onCreate so that the values it carries are there when the
		// screen is created.
		activity.setIntent(intent);
		activity.onCreate(null);
	}

	@Test
	public void testOnNavigate() {
		ListView list = (ListView) activity.getView(R.id.request_a_tow_vehicleslist);
		// The rows are laid out so the click at position 0 has a row to land on.
		Shadows.shadowOf(list).populateItems();
		Shadows.shadowOf(list).performItemClick(0);
		// The tow location chosen before is handed on to the vehicle detail screen.
		Assert.assertEquals(1L, Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getLongExtra("locationId", -1));
	}
}
