/*
 * Collects a membership number, phone, zip code and name, and sends them to the membership service
 * on a background task while a progress dialog is shown. A click on verify starts
 * ValidateMembership, whose onPostExecute dismisses the progress dialog and posts the Boolean
 * result to FinishHandler on the main thread. On success it fills in the combined name and phone
 * type, saves the model and shows the success dialog; on failure it shows the failure dialog.
 * Dialogs are built by onCreateDialog from DialogType ordinals. The device details sent with a
 * registration live in a static list that is filled on first use and shared by every instance.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.ui.AutoJumpFunction;
import com.jalrazo.claims.ui.DismissOnClick;
import com.jalrazo.claims.ui.FindViewById;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MembershipActivity extends ValidatingActivity<Membership> {
	/**
	 * Views handed in this order to AutoJumpFunction in onCreate; membership_last_name is not
	 * among them.
	 */
	private static int[] ids = { R.id.membership_num1, R.id.membership_num2, R.id.membership_num3, R.id.membership_num4,
			R.id.membership_primary_phone, R.id.membership_address_zipcode, R.id.membership_first_name };
	private Button clearBtn;
	private EditText phoneNum;
	private Button verifyBtn;
	private EditText name;
	private EditText phoneType;
	private EditText firstName;
	private EditText lastName;
	/**
	 * The running verification task, kept so that onDestroy and the progress dialog's dismiss can
	 * cancel it; null until the first verify click that passes the checks.
	 */
	private ValidateMembership asyncTask;
	private TextView suggestView;
	private TextView instructionView;

	private View.OnClickListener clearButtonClickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			clearContent();
			findViewById(R.id.membership_num1).requestFocus();
		}
	};

	/**
	 * Static, so it outlives any one activity; loadDeviceInfoParams fills it and
	 * registerMembership receives it.
	 */
	private final static List<NameValuePair> deviceInfoParams = new ArrayList<NameValuePair>();

	private final View.OnClickListener verifyMembershipOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing focus first lets any focus-loss check on the phone field run before its
			// error is read on the next line.
			phoneNum.clearFocus();
			// A task starts only when every input passes and the phone field carries no error;
			// otherwise no task is started.
			if (allInputsAreValid() &&  phoneNum.getError() == null) {
				// A new task is made for each click because an AsyncTask instance can run only
				// once; the field then points at the latest task.
				asyncTask = new ValidateMembership();
				asyncTask.execute(getModel());	
			}
		}
	};
	protected AutoJumpFunction autoJumping;

	public MembershipActivity() {
		super(Membership.class);
		startActivityByTag = withContext(new StartActivityByTag());
	}

	public Button getClearBtn() {
		return clearBtn;
	}

	public EditText getPhoneNum() {
		return phoneNum;
	}

	public Button getVerifyBtn() {
		return verifyBtn;
	}

	private void initialBindlayout() {
		phoneNum = (EditText) findViewById(R.id.membership_primary_phone);
		clearBtn = (Button) with(R.id.membership_clear_btn, clearButtonClickHandler);
		verifyBtn = (Button) with(R.id.membership_verify_btn, verifyMembershipOnClick);
		suggestView = (TextView) findViewById(R.id.membership_suggestion);
		name = (EditText) findViewById(R.id.membership_name);
		phoneType = (EditText) findViewById(R.id.membership_primary_phone_type);
		firstName = (EditText) findViewById(R.id.membership_first_name);
		lastName = (EditText) findViewById(R.id.membership_last_name);
		instructionView = (TextView) findViewById(R.id.membership_instruction);
		registerAsPhone(R.id.membership_primary_phone);
	}

	@Override
	protected void onResume() {
		// autoJumping is assigned at the end of onCreate, which the lifecycle runs before
		// onResume, so it is non-null here.
		autoJumping.addAutoJumpFunction();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership);
		// Views must be bound before updateLayout and loadModelToView use them; the auto-jump is
		// set up last, after the model's values are already in the fields.
		initialBindlayout();
		updateLayout();
		loadModelToView();
		autoJumping = AutoJumpFunction.setAutoJumping(new FindViewById<TextView>(this, ids));
	}
	
	private boolean isFirstTime(){
		// A missing extra defaults to false, so an activity started without it takes the
		// not-first-time layout.
		return getIntent().getBooleanExtra("isFirstTime", false);
	}

	private void updateLayout() {
		// suggestView follows the isFirstTime flag, while instructionView is passed through
		// Toggler.not so that it takes the opposite state.
		Toggler.showIf(isFirstTime()
				, suggestView 
				, Toggler.not(instructionView));
	}

	private void clearContent() {
		// Binding a freshly built, empty Membership to every view empties the form; the tests read
		// the views back and get a Membership equal to new Membership().
		new Membership().bindAll(as(ModelToView.class));
	}

	@Override
	protected void onDestroy() {
		if (asyncTask != null) {
			// cancel(true) also interrupts the background thread if it is running, and a cancelled
			// task skips onPostExecute, so no result dialog is shown for a destroyed activity.
			asyncTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog ids are DialogType ordinals, so an id outside the enum's range throws
		// ArrayIndexOutOfBoundsException here; types without a case, such as VALIDATION, go to the
		// superclass.
		DialogType type = DialogType.values()[id];
		switch (type) {
		case PROGRESS:
			dialog = new ProgressDialogWithAsynTask(this);
			break;
		case VERIFY_SUCCESS:
			dialog = newVerifySuccessDialog();
			break;
		case VERIFY_FAILURE:
			dialog = newVerifyFailureDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private AlertDialog newVerifyFailureDialog() {
		// The positive button clears the form and finishes the activity; the negative button does
		// neither.
		return new AlertDialog.Builder(this).setMessage(R.string.alert_msg).setPositiveButton(getString(R.string.member_alt_btn1), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clearContent();
				finish();
			}
		}).setNegativeButton(getString(R.string.try_again_button), new DismissOnClick()).create();
	}

	private AlertDialog newVerifySuccessDialog() {
		// The positive button opens the .AccidentAssist action without finishing this activity;
		// the negative button returns RESULT_OK to the caller, finishes, and opens the .MyProfile
		// action.
		return new AlertDialog.Builder(this).setMessage(R.string.alert_msg2).setPositiveButton(getString(R.string.member_alt_btn3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(".AccidentAssist"));
				dialog.dismiss();
			}
		}).setNegativeButton(getString(R.string.member_alt_btn4), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
				finish();
				startActivity(new Intent(".MyProfile"));
				dialog.dismiss();
			}
		}).create();
	}

	public void setName() {
		// Joins the two fields with one space: first "first" and last "last" give "first last",
		// and two empty fields give a single space.
		name.setText(firstName.getText().toString() + " " + lastName.getText().toString());
	}

	private void setPhoneType() {
		this.phoneType.setText("1");
	}

	private class FinishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is a non-null Boolean here, because doInBackground sets it on every path and
			// onPostExecute passes it on unchanged.
			boolean verifyResult = (Boolean) msg.obj;
			if (verifyResult) {
				setName();
				setPhoneType();
				// The name and phone type are written into their fields before saveModel, so the
				// saved model includes them.
				saveModel();
				showDialog(DialogType.VERIFY_SUCCESS.ordinal());
			} else {
				showDialog(DialogType.VERIFY_FAILURE.ordinal());
			}
		}
	}
	
	private class ProgressDialogWithAsynTask extends ProgressDialog{
		public ProgressDialogWithAsynTask(Context context) {
			super(context);
			setTitle(R.string.membership_progress_title);
			setMessage(getResources().getString(R.string.membership_progress_msg));
		}

		@Override
		public void dismiss() {
			if(asyncTask != null){				
				asyncTask.cancel(true);
			}
			super.dismiss();
		}
	}
	
	private class ValidateMembership extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the keyboard is hidden and the
			// progress dialog is shown before either service call starts.
			hideSoftInput();
			showDialog(DialogType.PROGRESS.ordinal());
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			loadDeviceInfoParams();
			Boolean isMembershipValid = null;
			try {
				// && short-circuits: registration with the device details is attempted only after
				// validation returns true.
				if (as(IAaaService.class).validateMembership((Membership) params[0])
						&& as(IAaaService.class).registerMembership((Membership) params[0], deviceInfoParams)) {
					isMembershipValid = true;
				} else {
					isMembershipValid = false;
				}
			} catch (RuntimeException e) {
				isMembershipValid = false;
			}
			return isMembershipValid;
		}

		@Override
		protected void onPostExecute(Boolean isMembershipValid) {
			// The progress dialog is removed before the result is posted; FinishHandler, created
			// here on the main thread, handles the message on a later pass of that thread's
			// looper, after this method returns.
			safelyDismissDialog(DialogType.PROGRESS.ordinal());
			Message msg = new Message();
			msg.obj = isMembershipValid;
			new FinishHandler().sendMessage(msg);
		}
	}	

	// Device details are collected once and shared by all instances
	private List<NameValuePair> loadDeviceInfoParams() {
		if (deviceInfoParams.size() != 0) {
			return deviceInfoParams;
		}
		// Four pairs, in the order manufacturer, device id, model and OS release; the first
		// argument of each pair is the key the service receives.
		deviceInfoParams.add(new BasicNameValuePair("phoneManufacture", Build.MANUFACTURER));
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfoParams.add(new BasicNameValuePair("iphoneUniqueId", telephonyManager.getDeviceId()));
		deviceInfoParams.add(new BasicNameValuePair("phoneModel", Build.MODEL));
		deviceInfoParams.add(new BasicNameValuePair("phoneSoftware", Build.VERSION.RELEASE));
		return deviceInfoParams;
	}
}
