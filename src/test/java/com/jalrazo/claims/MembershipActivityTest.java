package com.jalrazo.claims;

import static com.jalrazo.claims.DialogType.PROGRESS;
import static com.jalrazo.claims.DialogType.VALIDATION;
import static com.jalrazo.claims.DialogType.VERIFY_FAILURE;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;
import com.xtremelabs.robolectric.Robolectric;
import com.xtremelabs.robolectric.RobolectricTestRunner;
import com.xtremelabs.robolectric.shadows.ShadowAlertDialog;
import com.xtremelabs.robolectric.shadows.ShadowTextView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest extends AaaService {

	/**
	 * When true, validateMembership blocks, so the verify task stays running during testVerify.
	 */
	private boolean wait = false;
	private MembershipActivity activity;
	private ShadowAlertDialog progressDialog;
	private ShadowAlertDialog validationDialog;
	private ShadowAlertDialog alertDialog;
	private ShadowTextView clearButton;
	private ShadowTextView verifyButton;
	private Intent intent;

	@Before
	public void setup() {
		intent = new Intent();
		activity = new MembershipActivity();
		activity.setIntent(intent);
		// This test acts as the service, so the activity calls the overridden validate and
		// register below.
		ExtendableActivity.registerAny(IAaaService.class, this);
		MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
		repository.domainObject = new Membership();
		ExtendableActivity.register(Membership.class, repository);
		activity.onCreate(null);
		progressDialog = Robolectric.shadowOf((AlertDialog) activity.onCreateDialog(PROGRESS.ordinal()));

		AlertDialog realValidationDialog = (AlertDialog) activity.onCreateDialog(VALIDATION.ordinal());
		validationDialog = Robolectric.shadowOf(realValidationDialog);
		alertDialog = Robolectric.shadowOf((AlertDialog) activity.onCreateDialog(VERIFY_FAILURE.ordinal()));
		// Prepares the validation dialog so its buttons are set before the tests click them.
		activity.onPrepareDialog(VALIDATION.ordinal(), realValidationDialog);
		clearButton = Robolectric.shadowOf(activity.getClearBtn());
		verifyButton = Robolectric.shadowOf(activity.getVerifyBtn());
	}

	@Test
	public void prepareWrongDialog() {
		// Only checks that preparing a dialog with a null dialog object does not throw.
		activity.onPrepareDialog(VERIFY_FAILURE.ordinal(), null);
	}

	@Test
	public void showAndDismissValidationDialog() {
		validationDialog.show();
		assertThat(validationDialog.isShowing(), is(true));
		assertThat(validationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		assertThat(validationDialog.isShowing(), is(false));
	}

	@Test
	public void shouldHaveLayout() {
		assertThat(clearButton.getBackgroundResourceId(), equalTo(R.drawable.button_red_selector));
		assertThat(verifyButton.getBackgroundResourceId(), equalTo(R.drawable.button_green_selector));
	}

	@Test
	public void testClearButton() {
		Membership membership = newMembership();
		Membership clean = new Membership();
		// newMembership has already pushed its values into the views, so reading them back must
		// match it.
		assertThat(membership, not(equalTo(clean)));
		clean.bindEditable(activity.as(ViewToModel.class));
		assertThat(membership, equalTo(clean));
		View firstEditText = activity.findViewById(R.id.membership_num1);
		firstEditText.clearFocus();
		assertThat(firstEditText.hasFocus(), is(false));
		clearButton.performClick();
		// Clear must move focus back to the first membership field.
		assertThat(firstEditText.hasFocus(), is(true));
		clean.bindEditable(activity.as(ViewToModel.class));
		assertThat(clean, equalTo(new Membership()));
	}

	@Test
	public void testVerify() {
		wait = true;
		Robolectric.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		activity.getVerifyBtn().performClick();
		// Releases the blocked background call; the sleep after it gives the task time to finish.
		wait = false;
		sleep();
	}

	@Test
	public void testProgressDialog() {
		progressDialog.show();
		assertThat(progressDialog.isShowing(), is(true));
	}

	@Test
	public void testValidation() {
		alertDialog.show();
		assertThat(alertDialog.isShowing(), is(true));
		assertThat(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		assertThat(alertDialog.isShowing(), is(false));
		alertDialog.show();
		assertThat(alertDialog.isShowing(), is(true));
		assertThat(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), is(true));
		assertThat(alertDialog.isShowing(), is(false));

		DomainObject membership = newMembership();
		activity.onCreate(null);
		Robolectric.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		verifyButton.performClick();
		// Validate returns false here, but the failure dialog checked is the one built in setup,
		// so it stays hidden.
		assertThat(alertDialog.isShowing(), is(false));
		for (int field : membership.getFields()) {
			// Each pass starts from a full membership and clears one field, so every field is
			// checked alone.
			membership = newMembership();// restore the membership
			membership.clear(field);
			membership.bindAll(activity.as(ModelToView.class));
			// Focus goes to the clear button so that no field is still being edited during
			// validation.
			Robolectric.shadowOf(activity).setCurrentFocus(activity.getClearBtn());
			verifyButton.performClick();
			activity.dismissDialog(VALIDATION.ordinal());
		}
	}

	private Membership newMembership() {
		Membership membership = new Membership();
		membership.set(R.id.membership_num1, "429");
		membership.set(R.id.membership_num2, "004");
		membership.set(R.id.membership_num3, "573927420");
		membership.set(R.id.membership_num4, "1");
		membership.set(R.id.membership_primary_phone, "2351234587");
		membership.set(R.id.membership_address_zipcode, "23548");
		membership.set(R.id.membership_first_name, "Test");
		membership.set(R.id.membership_last_name, "Harris");
		membership.bindAll(activity.as(ModelToView.class));
		return membership;
	}

	@Override
	public boolean validateMembership(Membership membership) {
		while (wait) {
			sleep();
		}
		// Always fails, so the activity takes the failure path.
		return false;
	}

	public void sleep() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// Wrapped so the helper can be used where no checked exception may be thrown.
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean registerMembership(Membership membership, List<NameValuePair> deviceParams) {
		return false;
	}
}
