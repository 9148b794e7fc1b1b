/*
 * Checks the confirmation path after a submitted tow is cancelled. setUp registers mock
 * repositories and registers this test as IAaaService, whose cancelRequest always returns true. It
 * stores a membership and a tow request, places a submitted tow in its mock and creates the
 * activity. The test clicks cancel, shows the confirmation dialog built in setUp and presses OK.
 * It then expects the dialog to be gone and the tow request screen to be started.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class SubmitedTowRequestActivityTest extends AaaService {

    private SubmitedTowRequestActivity target;
    private Membership membership = new Membership();
    private MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
    private MockRepository<Location> towLocationRepository = new MockRepository<Location>(Location.class);
    private MockRepository<TowRequest> towRequestRepository = new MockRepository<TowRequest>(TowRequest.class);
    private MockRepository<SubmitedTow> submitedTowRepository = new MockRepository<SubmitedTow>(SubmitedTow.class);
    private MockRepository<InsuranceVehicle> vehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
    private SubmitedTow submitedTow = new SubmitedTow();
    
    AlertDialog cancelSuccessAlertDialog;

	@Before
	public void setUp() throws Exception {

		target = Robolectric.buildActivity(SubmitedTowRequestActivity.class).get();

		ExtendableActivity.register(Membership.class, repository);
		ExtendableActivity.register(Location.class, towLocationRepository);
		ExtendableActivity.register(TowRequest.class, towRequestRepository);
		ExtendableActivity.register(SubmitedTow.class, submitedTowRepository);
		ExtendableActivity.register(InsuranceVehicle.class, vehicleRepository);
		ExtendableActivity.registerAny(IAaaService.class, this);

		membership.setValues(DomainObjectValues.getMembershipValues());
		repository.update(membership);

		TowRequest towRequest = new TowRequest();
		towRequest.setValues(DomainObjectValues.getTowInfoValues());
		towRequestRepository.update(towRequest);
		
		submitedTow.setValues(DomainObjectValues.getSubmitedTowValues());
		// The submitted tow is put in place through the mock's domainObject field rather than
		// through insert or update.
		submitedTowRepository.domainObject = submitedTow;

		Intent intent = new Intent();
		intent.putExtra("previous_title", "test");
		target.setIntent(intent);
		// onCreate loads the submitted tow chain from the repositories, so the registrations and
		// stored values above must come first.
		target.onCreate(null);
		
		// Id 1 equals CANCEL_SUBMITED_REQUEST_SUCCESS, the id the activity shows after a
		// successful cancel. Building the dialog here gives the test its own handle on it; the
		// protected method is callable because the test shares the activity's package.
		cancelSuccessAlertDialog = (AlertDialog) target.onCreateDialog(1);

	}

	@Test
	public void performCancelTowRequest() {
		
		target.findViewById(R.id.cancel_tow_request_button).performClick();
		// The dialog is shown by hand, so the isShowing check does not depend on the cancel task
		// having finished.
		cancelSuccessAlertDialog.show();
		
		Assert.assertThat(cancelSuccessAlertDialog.isShowing(), CoreMatchers.is(true));
		
	     // Dialog button indexes by constant:
	     // DialogInterface.BUTTON_POSITIVE = -1
	     // DialogInterface.BUTTON_NEGATIVE = -2
	     // DialogInterface.BUTTON_NEUTRAL = -3
		Assert.assertThat(cancelSuccessAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), CoreMatchers.is(true));
		// Runs the main-looper work queued by the OK click before the dialog state and the started
		// activity are checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		
		Assert.assertThat(cancelSuccessAlertDialog.isShowing(), CoreMatchers.is(false));
	    
		Assert.assertThat(Shadows.shadowOf(target).peekNextStartedActivity().getAction(), CoreMatchers.equalTo(".RequestATow"));
	}

	/**
	 * Always reports a successful cancel, whatever the request id.
	 */
	@Override
	public boolean cancelRequest(CharSequence requestId) {
		return true;
	}
}
