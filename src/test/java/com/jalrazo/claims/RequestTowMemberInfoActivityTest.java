/*
 * Drives the tow member info screen with mock repositories, and with this class standing in as the
 * service. setUp registers a mock for each domain type and registers this test as IAaaService. It
 * stores a membership, a tow location and a tow request, then creates the activity with model_id
 * 1. One test checks the membership fields shown on the page. Two others click submit with the
 * mocked response set to success or failure, and check for the next screen or for an alert.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.ITowResponse;
import com.jalrazo.view.MockTowResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestTowMemberInfoActivityTest extends AaaService {

	private RequestATowMemberInfoActivity target;
	private Membership membership = new Membership();
	private Location location = new Location();
	private TextView membershipText;
	private TextView name;
	private TextView phone;

	private MockRepository<Membership> repository = new MockRepository<Membership>(
			Membership.class);
	private MockRepository<Location> towLocationRepository = new MockRepository<Location>(
			Location.class);
	private MockRepository<TowRequest> towRequestRepository = new MockRepository<TowRequest>(
			TowRequest.class);
	private MockRepository<SubmitedTow> submitedTowRepository = new MockRepository<SubmitedTow>(
			SubmitedTow.class);
	private MockRepository<InsuranceVehicle> vehicleRepository = new MockRepository<InsuranceVehicle>(
			InsuranceVehicle.class);
	private MockRepository<States> stateRepository = new MockRepository<States>(
			States.class);

	/**
	 * Read by submitTowRequest, so each submit test sets it before clicking.
	 */
	private boolean responseSuccess;

	@Before
	public void setUp() throws Exception {

		// Runs each AsyncTask's background work inline on the calling thread; its onPostExecute
		// still goes through the main looper, so the tests idle that looper after clicking.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		target = Robolectric.buildActivity(RequestATowMemberInfoActivity.class).get();

		ExtendableActivity.register(Membership.class, repository);
		ExtendableActivity.register(Location.class, towLocationRepository);
		ExtendableActivity.register(TowRequest.class, towRequestRepository);
		ExtendableActivity.register(SubmitedTow.class, submitedTowRepository);
		ExtendableActivity.register(InsuranceVehicle.class, vehicleRepository);
		ExtendableActivity.register(States.class, stateRepository);
		// Binds this test object as the service, so the activity's submit call lands on the
		// override below instead of the AaaService implementation.
		ExtendableActivity.registerAny(IAaaService.class, this);

		membership.setValues(DomainObjectValues.getMembershipValues());
		repository.update(membership);

		location.setValues(DomainObjectValues.getTowLocation());
		towLocationRepository.insert(location);

		TowRequest towRequest = new TowRequest();
		towRequest.setValues(DomainObjectValues.getTowInfoValues());
		towRequestRepository.update(towRequest);

		Intent intent = new Intent();
		intent.putExtra("model_id", 1l);
		target.setIntent(intent);
		// onCreate and onPostResume are called directly rather than through the Robolectric
		// controller, so only these two lifecycle steps run.
		target.onCreate(null);
		target.onPostResume();

		membershipText = (TextView) target
				.findViewById(R.id.membership_text);
		name = (TextView) target.findViewById(R.id.membership_name);
		phone = (TextView) target.findViewById(R.id.membership_primary_phone);
	}

	@Test
	public void testOnPageLoad() {
		Assert.assertThat("AAA", CoreMatchers.equalTo(name.getText().toString()));
		// The expected texts come from the membership values stored in setUp.
		Assert.assertThat("4290042914938603", CoreMatchers.equalTo(membershipText.getText()
				.toString()));
		Assert.assertThat("(123) 456-7890", CoreMatchers.equalTo(phone.getText().toString()));
	}

	@Test
	public void performSubmitTowRequest() {
		responseSuccess = true;
		target.findViewById(R.id.submit_tow_request_button).performClick();
		// Lets the submit task's result callback run before the assertion.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		
		// On success the next screen is started for a result, so peekNextStartedActivityForResult
		// finds it.
		Assert.assertThat(".SubmitedTowRequest", CoreMatchers.equalTo(Shadows.shadowOf(target).peekNextStartedActivityForResult().intent
				.getAction()));
	}

	@Test
	public void performSubmitTowRequestFalse() {
		responseSuccess = false;
		target.findViewById(R.id.submit_tow_request_button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// With a failed response the activity shows an alert dialog instead of moving on.
		Assert.assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Override
	public ITowResponse submitTowRequest(Membership membership,
			InsuranceVehicle vehicle, Location towLocation, TowRequest towRequest)
			throws IOException {

		// The mock reports success or failure from responseSuccess and ignores all arguments.
		MockTowResponse towResponse = new MockTowResponse();
		towResponse.setResponseSuccess(responseSuccess);
		return towResponse;
	}
}
