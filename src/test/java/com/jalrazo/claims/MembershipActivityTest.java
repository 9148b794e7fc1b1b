/*
 * Robolectric tests for MembershipActivity in which the test class acts as the membership service:
 * it is registered as IAaaService, and its validateMembership and registerMembership both report
 * failure. Setup registers that service and a mock repository holding an empty Membership, runs
 * onCreate, then builds the progress, validation and verify-failure dialogs directly through
 * onCreateDialog. The tests check button backgrounds, the clear button's round trip through the
 * views, and that dialog buttons close their dialogs. The verify clicks mostly check that the flow
 * runs without throwing.
 */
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
import android.os.Looper;
import android.view.View;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;
import android.widget.Button;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest extends AaaService {

	/**
	 * Volatile because validateMembership may read it on another thread while the test thread
	 * changes it; while it is true, that method sleeps in 500 ms steps.
	 */
	private volatile boolean wait = false;
	private MembershipActivity activity;
	private AlertDialog progressDialog;
	private AlertDialog validationDialog;
	private AlertDialog alertDialog;
	private Button clearButton;
	private Button verifyButton;
	private Intent intent;

	@Before
	public void setup() {
		intent = new Intent();
		activity = Robolectric.buildActivity(MembershipActivity.class).get();
		activity.setIntent(intent);
		// The service and repository are registered before onCreate, so that anything onCreate
		// looks up finds them.
		ExtendableActivity.registerAny(IAaaService.class, this);
		MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
		repository.domainObject = new Membership();
		ExtendableActivity.register(Membership.class, repository);
		activity.onCreate(null);
		// These dialogs come straight from onCreateDialog rather than showDialog, so they are
		// separate from any instances the activity manages itself; VALIDATION is handled by the
		// superclass.
		progressDialog = (AlertDialog) activity.onCreateDialog(PROGRESS.ordinal());

		validationDialog = (AlertDialog) activity.onCreateDialog(VALIDATION.ordinal());
		alertDialog = (AlertDialog) activity.onCreateDialog(VERIFY_FAILURE.ordinal());
		activity.onPrepareDialog(VALIDATION.ordinal(), validationDialog);
		clearButton = activity.getClearBtn();
		verifyButton = activity.getVerifyBtn();
	}

	@Test
	public void prepareWrongDialog() {
		// Only checks that preparing a dialog other than the validation dialog does not throw.
		activity.onPrepareDialog(VERIFY_FAILURE.ordinal(), alertDialog);
	}

	@Test
	public void showAndDismissValidationDialog() {
		validationDialog.show();
		assertThat(validationDialog.isShowing(), is(true));
		assertThat(validationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertThat(validationDialog.isShowing(), is(false));
	}

	@Test
	public void shouldHaveLayout() {
		assertThat(Shadows.shadowOf(clearButton.getBackground()).getCreatedFromResId(), equalTo(R.drawable.button_red_selector));
		assertThat(Shadows.shadowOf(verifyButton.getBackground()).getCreatedFromResId(), equalTo(R.drawable.button_green_selector));
	}

	@Test
	public void testClearButton() {
		// newMembership writes known values into the views; reading them back with ViewToModel
		// must give an equal Membership, which proves the binding works both ways before the clear
		// is tested.
		Membership membership = newMembership();
		Membership clean = new Membership();
		assertThat(membership, not(equalTo(clean)));
		clean.bindEditable(activity.as(ViewToModel.class));
		assertThat(membership, equalTo(clean));
		View firstEditText = activity.findViewById(R.id.membership_num1);
		firstEditText.clearFocus();
		assertThat(firstEditText.hasFocus(), is(false));
		// The click must both empty the fields and move focus to membership_num1, whose focus was
		// cleared just above.
		clearButton.performClick();
		assertThat(firstEditText.hasFocus(), is(true));
		clean.bindEditable(activity.as(ViewToModel.class));
		assertThat(clean, equalTo(new Membership()));
	}

	@Test
	public void testVerify() {
		// While wait is set, any validateMembership call reached from the click keeps sleeping;
		// clearing it and then sleeping 500 ms lets such a call return false. No assertion
		// follows, so the test passes as long as nothing throws.
		wait = true;
		Shadows.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		activity.getVerifyBtn().performClick();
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
		// Positive clears the form and finishes; negative only closes the dialog. Idling the main
		// looper runs pending main-thread work, such as the dismissal, before isShowing is
		// checked.
		assertThat(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertThat(alertDialog.isShowing(), is(false));
		alertDialog.show();
		assertThat(alertDialog.isShowing(), is(true));
		assertThat(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), is(true));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertThat(alertDialog.isShowing(), is(false));

		DomainObject membership = newMembership();
		Shadows.shadowOf(activity).setCurrentFocus(activity.getPhoneNum());
		verifyButton.performClick();
		// A failed verification would show a dialog created through showDialog, not this instance,
		// so alertDialog stays hidden.
		assertThat(alertDialog.isShowing(), is(false));
		// Each pass starts from a full membership and blanks exactly one field, so every field is
		// tried empty on its own; the VALIDATION dialog is dismissed by id after each click.
		for (int field : membership.getFields()) {
			membership = newMembership();// restore the membership
			membership.clear(field);
			membership.bindAll(activity.as(ModelToView.class));
			Shadows.shadowOf(activity).setCurrentFocus(activity.getClearBtn());
			verifyButton.performClick();
			activity.safelyDismissDialog(VALIDATION.ordinal());
		}
	}

	private Membership newMembership() {
		Membership membership = new Membership();
		membership.set(R.id.membership_num1, "429");
		membership.set(R.id.membership_num2, "004");
		membership.set(R.id.membership_num3, "573927420");
		membership.set(R.id.membership_num4, "1");
		membership.set(R.id.membership_primary_phone, "(235) 123-4587");
		membership.set(R.id.membership_address_zipcode, "23548");
		membership.set(R.id.membership_first_name, "Test");
		membership.set(R.id.membership_last_name, "Harris");
		// Binding here means callers get both the model and a form that already shows it.
		membership.bindAll(activity.as(ModelToView.class));
		return membership;
	}

	@Override
	public boolean validateMembership(Membership membership) {
		// The loop runs only while the test holds wait true; the method then reports the
		// membership as invalid, so doInBackground skips registerMembership and the failure path
		// runs.
		while (wait) {
			sleep();
		}
		return false;
	}

	public void sleep() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// Interruption is rethrown unchecked; when this runs inside doInBackground, the
			// exception is caught there and counted as a failed verification.
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean registerMembership(Membership membership, List<NameValuePair> deviceParams) {
		// Never reached from doInBackground, because validateMembership above always returns false
		// first.
		return false;
	}
}
