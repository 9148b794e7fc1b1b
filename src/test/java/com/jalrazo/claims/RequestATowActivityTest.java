/*
 * Robolectric tests for RequestATowActivity. Mock Membership and States repositories are
 * registered with ExtendableActivity before the activity is built, and setUp stores a filled
 * Membership and a States record. The tests run onCreate by hand and click the call button with a
 * filled and with a cleared membership, open the map dialog, pass a location to the activity's
 * handler, and call negative(), checking the action of the next started activity.
 */
package com.jalrazo.claims;

import android.widget.Button;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.rest.Address;
import com.jalrazo.claims.service.gps.rest.Location;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowActivityTest {
	private RequestATowActivity activity;
	private Membership memberShip;
	private MockRepository<Membership> membershipRepository = null;
	private States states;
	private MockRepository<States> stateRepository = null;

	@Before
	public void setUp() throws Exception {
		membershipRepository = new MockRepository<Membership>(Membership.class);
		stateRepository = new MockRepository<States>(States.class);
		// Both mocks are registered before buildActivity, so lookups made by the activity reach
		// them.
		ExtendableActivity.register(Membership.class,membershipRepository);
		ExtendableActivity.register(States.class,stateRepository);
		activity = Robolectric.buildActivity(RequestATowActivity.class).get();
		memberShip = new Membership();
		states = new States();
		states.setValues(DomainObjectValues.getStates());
		memberShip.setValues(DomainObjectValues.getMembershipValues());
		// The membership goes in through update, and onCreate reads this repository back with
		// findOne.
		membershipRepository.update(memberShip);
		stateRepository.insert(states);
	}

	@Test
	public void testIsVerified() {
		activity.onCreate(null);
		((Button)activity.getView(R.id.request_a_tow_call)).performClick();
	}

	@Test
	public void testIsNotVerified() {
		// Clearing the stored membership's values makes the layout choice in onCreate run on an
		// empty membership.
		membershipRepository.domainObject.clearAll();
		activity.onCreate(null);
		((Button)activity.getView(R.id.request_a_tow_call)).performClick();
	}
	
	@Test
	public void testMapDialog(){
		activity.onCreate(null);
		// The MAP_DIALOG ordinal is the id that onCreate attaches to the verified button.
		activity.showDialog(DialogType.MAP_DIALOG.ordinal());
	}
	
	@Test 
	public void testMap()
	{
		// This test skips onCreate and calls handler.handleLocation with a rest Location holding
		// the office's address line, postal code 80202 and coordinate (111, 222).
		Location location = new Location();
		Address address = new Address();
		Office office = new Office();
		office.setValues(DomainObjectValues.getOffice());
		address.setAddressLine(office.getAddress());
		address.setPostalCode("80202");
		location.setAddress(address);
		Coordinate coordinate = new Coordinate( 111, 222);
		activity.handler.handleLocation(location, coordinate);
		Assert.assertEquals(".MapPage", Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
	}
	@Test
	public void testNegativeNavigation(){
		// The domain Location is written fully qualified because the imported Location is the rest
		// one; negative() is then expected to start .RequestATowLocation.
		activity.location = new com.jalrazo.claims.domain.Location();
		activity.negative();
		Assert.assertEquals(".RequestATowLocation", Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
	}
}
