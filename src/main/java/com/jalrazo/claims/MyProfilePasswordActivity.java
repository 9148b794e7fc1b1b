/*
 * Lets the user set a new password, change an existing one, or turn it off, and hands the choice
 * back to the caller as an activity result. The "hasPassword" extra picks the starting layout, and
 * the change button on the turn-off layout switches to the entry layout. right() reads the entry
 * fields only if that layout was bound. Turning off goes through a confirmation dialog, whose
 * listener sends two empty strings under the same "new_password" key.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalrazo.claims.domain.Password;
import com.jalrazo.claims.ui.DismissOnClick;

public class MyProfilePasswordActivity extends ValidatingActivity<Password> {
	/**
	 * Both the save path and the turn-off path pass this code to setResult.
	 */
	public static final int RESULT_CODE = 100;
	/**
	 * This id is checked before the superclass fallback in onCreateDialog, so a superclass dialog
	 * with the same id would never be built.
	 */
	private static final int DIALOG_TURN_PASSWORD_OFF = 1;

	private EditText enterPasswordText;
	private EditText passwordHintText;

	public MyProfilePasswordActivity() {
		super(Password.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each create starts from an empty Password; nothing here loads a stored one.
		setModel(new Password());
		chooseDisplay();
	}

	private void chooseDisplay() {
		// A missing extra reads as false, so the caller gets the entry layout unless it sets the
		// flag.
		boolean hasPassword = getIntent().getBooleanExtra("hasPassword", false);
		if (hasPassword) {
			turnPasswordOffDisplay();
		} else {
			setPasswordDisplay();
		}
	}

	private void turnPasswordOffDisplay() {
		setContentView(R.layout.my_profile_turnpasswordoff);

		with(R.id.change_password, changePasswordListener);
		// The button only opens the dialog; the result is set later in TurnOffListener.
		with(R.id.turn_password_off, showDialogOnclick(DIALOG_TURN_PASSWORD_OFF));
	}

	private View.OnClickListener changePasswordListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setPasswordDisplay();
		}
	};

	private void setPasswordDisplay() {
		setContentView(R.layout.my_profile_password);
		// These fields are assigned only here, and right() uses them to tell which layout is
		// showing.
		enterPasswordText = (EditText) findViewById(R.id.membership_password);
		passwordHintText = (EditText) findViewById(R.id.membership_password_hint);
		enterPasswordText.requestFocus();
	}

	@Override
	public void right() {
		// Null means the entry layout was never shown, so the activity finishes without calling
		// setResult and the caller receives the default cancelled result.
		if (enterPasswordText == null) {
			finish();
		} else {
			String enterText = enterPasswordText.getText().toString();
			String passwordHint = passwordHintText.getText().toString();
			// If validation fails the activity stays open; the text read above is only sent once
			// validation passes.
			if (allInputsAreValid()) {
				Intent intent = new Intent(".MyProfile").putExtra(
						"new_password", new String[] { enterText, passwordHint });
				setResult(RESULT_CODE, intent);
				finish();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_TURN_PASSWORD_OFF:
			dialog = createTurnOffDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private Dialog createTurnOffDialog() {
		return new AlertDialog.Builder(this)
				.setMessage(getString(R.string.dialog_turn_password_off))
				.setPositiveButton("Close", new DismissOnClick())
				.setNegativeButton("Turn Off", new TurnOffListener()).create();
	}

	private class TurnOffListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(".MyProfile").putExtra("new_password",
					new String[] { "", "" });
			setResult(RESULT_CODE, intent);
			// The dialog is dismissed before finish() so it is not left attached to a finishing
			// activity.
			dialog.dismiss();
			finish();
		}
	}
}
