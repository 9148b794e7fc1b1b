/*
 * Robolectric tests for MembershipActivity's success path, with the test class acting as a
 * membership service whose validation and registration both succeed. Setup registers a mock
 * repository, runs onCreate, fills the repository's Membership from DomainObjectValues and builds
 * the verify-success dialog directly. The end-to-end test runs the task synchronously and checks
 * the saved name. The other tests check that the dialog buttons close the dialog, or that these
 * steps do not throw.
 */
package com.jalrazo.claims;

import static com.jalrazo.claims.DialogType.VERIFY_SUCCESS;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MembershipVerifyTrueActivityTest extends AaaService {

	private MembershipActivity activity;
	private AlertDialog verifySuccessDialog;
	private Intent intent;
	MockRepository<Membership> repository;

	@Before
	public void setup() {
		intent = new Intent();
		activity = Robolectric.buildActivity(MembershipActivity.class).get();
		activity.setIntent(intent);
	    repository = new MockRepository<Membership>(Membership.class);
		ExtendableActivity.register(Membership.class, repository);
		activity.onCreate(null);
		repository.domainObject = new Membership();
		// The values are set after this onCreate, so only a later onCreate, as in
		// verifyMembership, can pick them up.
		repository.domainObject.setValues(DomainObjectValues.getMembershipValues());
		verifySuccessDialog = (AlertDialog) activity.onCreateDialog(VERIFY_SUCCESS.ordinal());
	}

	@Test
	public void prepareWrongDialog() {
		activity.onPrepareDialog(VERIFY_SUCCESS.ordinal(), verifySuccessDialog);
	}

	@Test
	public void positiveButtonClick() {
		verifySuccessDialog.show();
		assertThat(verifySuccessDialog.isShowing(), is(true));
		assertThat(verifySuccessDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertThat(verifySuccessDialog.isShowing(), is(false));
	}

	@Test
	public void negativeButtonClick() {
		verifySuccessDialog.show();
		assertThat(verifySuccessDialog.isShowing(), is(true));
		assertThat(verifySuccessDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), is(true));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertThat(verifySuccessDialog.isShowing(), is(false));
	}

	@Test
	public void testMembershipIfFirstTime() {
		// With the flag true, updateLayout takes the first-time branch; there is no assertion, so
		// the test checks only that this onCreate does not throw.
		intent.putExtra("isFirstTime", true);
		activity = Robolectric.buildActivity(MembershipActivity.class, intent).get();
		activity.onCreate(null);
	}

	@Test
	public void verifyMembership() {
		// Replacing the executor with Runnable::run makes the task's background work run at once
		// on the calling thread, so both service calls finish within performClick.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MembershipActivity.class, intent).get();
		activity.onCreate(null);
		// Clearing the repository's model after onCreate has filled the views means the name
		// checked below can only have been written back during verification.
		repository.domainObject.clearAll();
		Shadows.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		// Registered just before the click; the service is looked up inside doInBackground, which
		// runs after this point.
		ExtendableActivity.registerAny(IAaaService.class, this);
		assertThat(activity.allInputsAreValid(), is(true));
		activity.getVerifyBtn().performClick();
		// Idling the main looper delivers onPostExecute's message to FinishHandler, which runs
		// setName, setPhoneType and saveModel.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Only the success path joins the first and last names into the stored name.
		assertThat(repository.domainObject.get(R.id.membership_name).toString(), equalTo("first last"));
	}

	@Override
	public boolean validateMembership(Membership membership) {
		// Both overrides return true, so the && in doInBackground passes and the success path
		// runs.
		return true;
	}

	@Override
	public boolean registerMembership(Membership model, List<NameValuePair> deviceParams) {
		return true;
	}
}
