package com.jalrazo.claims;

import static com.jalrazo.claims.DialogType.VERIFY_SUCCESS;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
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
import com.xtremelabs.robolectric.Robolectric;
import com.xtremelabs.robolectric.RobolectricTestRunner;
import com.xtremelabs.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MembershipVerifyTrueActivityTest extends AaaService {

	private MembershipActivity activity;
	private ShadowAlertDialog verifySuccessDialog;
	private Intent intent;
	MockRepository<Membership> repository;

	@Before
	public void setup() {
		intent = new Intent();
		activity = new MembershipActivity();
		activity.setIntent(intent);
	    repository = new MockRepository<Membership>(Membership.class);
		ExtendableActivity.register(Membership.class, repository);
		activity.onCreate(null);
		// The repository object is filled after onCreate, so the first view load sees an empty
		// Membership.
		repository.domainObject = new Membership();
		repository.domainObject.setValues(DomainObjectValues.getMembershipValues());
		verifySuccessDialog = Robolectric.shadowOf((AlertDialog) activity.onCreateDialog(VERIFY_SUCCESS.ordinal()));
	}

	@Test
	public void prepareWrongDialog() {
		activity.onPrepareDialog(VERIFY_SUCCESS.ordinal(), null);
	}

	@Test
	public void positiveButtonClick() {
		verifySuccessDialog.show();
		assertThat(verifySuccessDialog.isShowing(), is(true));
		assertThat(verifySuccessDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		assertThat(verifySuccessDialog.isShowing(), is(false));
	}

	@Test
	public void negativeButtonClick() {
		verifySuccessDialog.show();
		assertThat(verifySuccessDialog.isShowing(), is(true));
		assertThat(verifySuccessDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), is(true));
		assertThat(verifySuccessDialog.isShowing(), is(false));
	}

	@Test
	public void testMembershipIfFirstTime() {
		intent.putExtra("isFirstTime", true);
		// Only checks that the first-time layout builds without throwing.
		activity.onCreate(null);
	}

	@Test
	public void verifyMembership() {
		activity.onCreate(null);
		// Clearing the stored model lets the final check show that verifying saved a model again.
		repository.domainObject.clearAll();
		Robolectric.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		// Registered late, after onCreate, but before the click that calls the service.
		ExtendableActivity.registerAny(IAaaService.class, this);
		assertThat(activity.allInputsAreValid(), is(true));
		activity.getVerifyBtn().performClick();
		// A non-empty stored model shows saveModel ran on the success path.
		assertThat((Membership) repository.domainObject, not(equalTo(new Membership())));
	}

	@Override
	public boolean validateMembership(Membership membership) {
		// Both calls succeed, so the success dialog path runs.
		return true;
	}

	@Override
	public boolean registerMembership(Membership model, List<NameValuePair> deviceParams) {
		return true;
	}
}
