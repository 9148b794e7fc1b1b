/*
 * Robolectric tests for the password activity. setup only builds it with a blank intent. One of
 * two helpers then sets "hasPassword", runs onCreate and looks up the widgets of the resulting
 * layout. The tests walk right() through each validation message in turn, switch from the turn-off
 * layout to the entry layout, and click the buttons of the validation and turn-off dialogs.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfilePasswordActivityTest {
	/**
	 * Must stay equal to the activity's private constant of the same name, or onCreateDialog falls
	 * through to the superclass.
	 */
	private static final int DIALOG_TURN_PASSWORD_OFF = 1;
	private MyProfilePasswordActivity activity;
	private Intent intent;

	private EditText enterPasswordText;
	/**
	 * The confirm field exists only in the entry layout; the tests fill it directly.
	 */
	private EditText confirmPasswordText;
	private EditText passwordHintText;
	private Button turnPasswordOffBtn;
	private Button changePasswordBtn;

	@Before
	public void setup() {
		intent = new Intent();
		activity = Robolectric.buildActivity(MyProfilePasswordActivity.class).get();
		activity.setIntent(intent);
	}
		

	@Test
	public void testSetPasswordVerification() {
		initEnvironmentThatNoPassword();

		updatePassword();
		assertThat(activity.errorMessage.toString(),
				equalTo("Please enter a password. It must have a minimum of 6 alpha-numeric characters."));

		// "123" has three characters, under the six-character minimum, so only the length message
		// appears.
		enterPasswordText.setText("123");
		updatePassword();
		assertThat(activity.errorMessage.toString(),
				equalTo("Your password must have a minimum of 6 alpha-numeric characters."));

		// Length now passes, and the empty confirm field makes the mismatch message come next.
		enterPasswordText.setText("123456");
		updatePassword();
		assertThat(activity.errorMessage.toString(),
				equalTo("Your confirmed password does not match the password you entered. Please carefully re-enter them both."));

		confirmPasswordText.setText("abcdef");
		updatePassword();
		assertThat(activity.errorMessage.toString(),
				equalTo("Your confirmed password does not match the password you entered. Please carefully re-enter them both."));

		// Once the two entries match, the only thing missing is the hint.
		confirmPasswordText.setText("123456");
		updatePassword();
		assertThat(activity.errorMessage.toString(),
				equalTo("Please enter a reminder hint for your password, in case you forget it."));

		passwordHintText.setText("My Psssword Hint");
		// A false value before the last call and true after shows that right() accepted every
		// input and called finish().
		assertThat(activity.isFinishing(), equalTo(false));
		updatePassword();
		assertThat(activity.isFinishing(), equalTo(true));
	}

	private void updatePassword() {
		// Each attempt starts with the hint field as the current focus, so every call sees the
		// same focus state.
		org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(passwordHintText);
		activity.right();
	}

	@Test
	public void testChangePassword() {
		initEnvironmentThatHasPassword();
		assertNotNull(activity.findViewById(R.id.change_password));
		assertNotNull(activity.findViewById(R.id.turn_password_off));
		changePasswordBtn.performClick();
		// setContentView replaced the whole layout, so neither button can be found any more.
		assertNull(activity.findViewById(R.id.change_password));
		assertNull(activity.findViewById(R.id.turn_password_off));
	}

	@Test
	public void testTurnPasswordOff() {
		initEnvironmentThatHasPassword();
		// No assertion follows; the click only has to open the dialog without throwing.
		turnPasswordOffBtn.performClick();
	}

	@Test
	public void testOnPrepareDialog() {
		String dialogMessage = "message...";
		// Reset first so the assertion proves showValidationMessage stored the new text.
		activity.errorMessage = "";
		activity.showValidationMessage(dialogMessage);
		// The cast matches the field's CharSequence type so equalTo compares like types.
		assertThat(activity.errorMessage, equalTo((CharSequence) dialogMessage));
	}

	@Test
	public void testCreateDialogOfSetPassword() {
		initEnvironmentThatNoPassword();
		// onCreateDialog is called directly rather than through showDialog, so the test must show
		// the dialog itself.
		AlertDialog setPasswordDialog = ((AlertDialog) activity
				.onCreateDialog(DialogType.VALIDATION.ordinal()));
		setPasswordDialog.show();
		assertThat(setPasswordDialog.isShowing(), is(true));
		assertThat(setPasswordDialog
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
				is(true));
		// Button clicks dismiss the dialog through the main looper, so it must be idled before
		// isShowing turns false.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertThat(setPasswordDialog.isShowing(), is(false));
	}

	@Test
	public void testCreateDialogOfTurnPasswordOff() {
		initEnvironmentThatHasPassword();

		// The activity builds a new dialog on every call, so this first result is discarded and
		// the second is the one tested.
		activity.onCreateDialog(DIALOG_TURN_PASSWORD_OFF);

		AlertDialog turnOffDialog = ((AlertDialog) activity
				.onCreateDialog(DIALOG_TURN_PASSWORD_OFF));

		turnOffDialog.show();
		assertThat(turnOffDialog.isShowing(), is(true));
		// The negative button is "Turn Off", which sets the result, dismisses the dialog and
		// finishes the activity.
		assertThat(turnOffDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick(), is(true));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertThat(turnOffDialog.isShowing(), is(false));

		// The same dialog is shown again to test the "Close" button.
		turnOffDialog.show();
		assertThat(turnOffDialog.isShowing(), is(true));
		assertThat(turnOffDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick(), is(true));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertThat(turnOffDialog.isShowing(), is(false));
	}

	private void initEnvironmentThatNoPassword() {
		intent.putExtra("hasPassword", false);
		activity.onCreate(null);

		enterPasswordText = (EditText) activity
				.findViewById(R.id.membership_password);
		confirmPasswordText = (EditText) activity
				.findViewById(R.id.confirm_password);
		passwordHintText = (EditText) activity
				.findViewById(R.id.membership_password_hint);
	}

	private void initEnvironmentThatHasPassword() {
		intent.putExtra("hasPassword", true);
		activity.onCreate(null);

		changePasswordBtn = (Button) activity
				.findViewById(R.id.change_password);
		turnPasswordOffBtn = (Button) activity
				.findViewById(R.id.turn_password_off);
	}

}
