/*
 * Creates the vehicle detail screen with model_id 1 in its intent. It checks that the year row has
 * a working click listener, then calls right() to forward to the tow info screen.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowVehiclesDetailActivityTest {
	private MockRepository<InsuranceVehicle> repository = null;
	private RequestATowVehiclesDetailActivity activity;
	private InsuranceVehicle insuranceVehicle;

	@Before
	public void setUp() throws Exception {
		repository = new MockRepository<InsuranceVehicle>(
				InsuranceVehicle.class);

		ExtendableActivity.register(InsuranceVehicle.class, repository);
		activity = Robolectric.buildActivity(RequestATowVehiclesDetailActivity.class).get();
		insuranceVehicle = new InsuranceVehicle();
		insuranceVehicle.setValues(DomainObjectValues.getInsuranceVehicle());
		
		Intent intent = new Intent();
		intent.putExtra("model_id", 1l);
		activity.setIntent(intent);
		
		repository.update(insuranceVehicle);
	}
	
	@Test
	public void testDialogReminder() {
		// performClick returns true only when a click listener ran, so the assertion below fails
		// if onCreate did not wire the reminder to the year row.
		activity.onCreate(null);

		// when:
		Assert.assertTrue(((LinearLayout) activity.getView(R.id.request_a_tow_vehicle_detail_year)).performClick());
		
		// No locationId extra is set, so right() forwards vehicleId 1 and locationId -1; the test
		// only checks that this runs without throwing.
		activity.right();
	}
}
