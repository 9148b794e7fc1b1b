/*
 * Tests the office details activity under Robolectric. The test class extends AaaService and
 * registers itself as IAaaService, so the background office lookup gets a fixed reply. setUp
 * attaches an intent with the office fixture before calling onCreate directly, because initial()
 * reads that extra. The tests click the call and visit views, or call DynamicRouteMapHandler with
 * and without a location. Each one checks the action of the next started activity.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.gps.rest.Address;
import com.jalrazo.claims.service.gps.rest.Location;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAAServiceOfficesDetailsActivityTest extends AaaService {

	private AAAServiceOfficesDetailsActivity aaaServiceOfficesDetailsActivity;
	private Intent intent;
	private Office office;	

	@Before
	public void setUp() throws Exception {
		aaaServiceOfficesDetailsActivity= Robolectric.buildActivity(AAAServiceOfficesDetailsActivity.class).get();
		// Registered before onCreate so the FindOffice task started there resolves to this class.
		ExtendableActivity.registerAny(IAaaService.class, this);
		intent = new Intent();
		intent.putExtra("label", "label");
		intent.putExtra("office", DomainObjectValues.getOffice());
		// Must come before onCreate; otherwise initial() finds no "office" extra and the model
		// stays empty.
		aaaServiceOfficesDetailsActivity.setIntent(intent);
		office=new Office();
		// A separate copy of the fixture, used only to build a route location from the office
		// address.
		office.setValues(DomainObjectValues.getOffice());
		aaaServiceOfficesDetailsActivity.onCreate(null);
	}
	
	@Test
	public void testOnNavigateToMap() {
		assertTrue(((LinearLayout) aaaServiceOfficesDetailsActivity.getView(R.id.offices_visit)).performClick());
		assertEquals(".SimpleMapPage", shadowOf(aaaServiceOfficesDetailsActivity).peekNextStartedActivity().getAction());
	}
	
	@Test
	public void testOnPhone() {
		assertTrue(((LinearLayout) aaaServiceOfficesDetailsActivity.getView(R.id.offices_call)).performClick());
		assertEquals("android.intent.action.CALL", shadowOf(aaaServiceOfficesDetailsActivity).peekNextStartedActivity().getAction());
	}	
	
	@Test
	public void testDynamicMapRouteWithGPS(){
		// An inner-class instance has to be created through the activity it belongs to.
		testMapRouteWithGPS(aaaServiceOfficesDetailsActivity.new DynamicRouteMapHandler());
		assertEquals(".BingMapRoute", shadowOf(aaaServiceOfficesDetailsActivity).peekNextStartedActivity().getAction());
	}	

	private void testMapRouteWithGPS(AAAServiceOfficesDetailsActivity.RouteMapHandler handler) {
		Location location=new Location();
		Address address=new Address();
		address.setAddressLine(office.getAddress());
		location.setAddress(address);
		handler.start(location);
	}
	
	@Test
	public void testDynamicMapRouteWithoutGPS(){
		// The activity holds this same Intent object, so an extra added now is seen by start(null)
		// when it reads the zip code.
		intent.putExtra("aaa_service_zip_code", "92626");
		aaaServiceOfficesDetailsActivity.new DynamicRouteMapHandler().start(null);
		assertEquals(".BingMapRoute", shadowOf(aaaServiceOfficesDetailsActivity).peekNextStartedActivity().getAction());
	}	
	
	@Override
	public String findOfficeRequest(Office params) throws IOException {
		// A fixed reply, so onPostExecute has non-null text to render.
		return "Ludwig";
	}
	
}
