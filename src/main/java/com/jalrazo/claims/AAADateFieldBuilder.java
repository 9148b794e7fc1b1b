/*
 * Builds a dialog with a date-time picker and writes the chosen moment into a given text view.
 * build() creates the dialog, inflates its layout, wires the Set and Cancel buttons, and makes the
 * text view's parent open the dialog when clicked. Set rejects any time after now with an alert,
 * and otherwise writes the formatted time. Both Set outcomes and Cancel close the dialog through
 * the context cast to NavigationActivity, so the context must be one.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.Extension;
import com.jalrazo.claims.ui.DateTimePicker;
import com.jalrazo.claims.ui.DismissOnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AAADateFieldBuilder extends Extension.Default {
	Dialog mDateTimeDialog;
	DateTimePicker mDateTimePicker;
	private TextView dateText;
	
	public AAADateFieldBuilder(TextView dateText) {
		super();
		this.dateText = dateText;
	}

	/**
	 * Must run before the row is clickable, since only here does the text view's parent get its
	 * listener; the returned dialog is what the host hands out for the DATE_DIALOG id.
	 */
	public Dialog build() {
		mDateTimeDialog = new Dialog(getContext());
		RelativeLayout mDateTimeDialogView = (RelativeLayout) getContext().getLayoutInflater().inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		setDateTimeDialogFeature(mDateTimeDialog, mDateTimeDialogView, mDateTimePicker);
		((ViewGroup)dateText.getParent()).setOnClickListener(dateTimeClick);
		return mDateTimeDialog;
	}

	protected OnClickListener dateTimeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog id is the ordinal of DATE_DIALOG, the same id that the Set and Cancel
			// paths dismiss.
			getContext().showDialog(DialogType.DATE_DIALOG.ordinal());
		}
	};
	
	protected OnClickListener dateTimeCancelListener = new OnClickListener() {
		   @Override
		   public void onClick(View v) {
		      ((NavigationActivity) getContext()).safelyDismissDialog(DialogType.DATE_DIALOG.ordinal());
		   }
		};

		protected String formatDateTime(Calendar calendar) {
		   // Builds a new formatter on each call with the default locale. The output has two
		   // lines: weekday, month, day and four-digit year, then 12-hour time with seconds and
		   // AM/PM.
		   SimpleDateFormat dateformat = new SimpleDateFormat("EEE MMM dd, yyyy \n" + " hh:mm:ss a");
		   return dateformat.format(calendar.getTime());
		}

		protected boolean dateIsValid(Calendar calendar) {
			boolean dateIsValid = true;
			// Only a moment strictly after the current instant fails. The present and any past
			// time pass.
			if(calendar.after(Calendar.getInstance())) {
				new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.invalid_date_message))
				        .setPositiveButton("OK", new DismissOnClick()).create().show();
				dateIsValid = false;
			}
			return dateIsValid;
		}

		private void setDateTimeDialogFeature(Dialog mDateTimeDialog, RelativeLayout mDateTimeDialogView, final DateTimePicker mDateTimePicker) {
		   mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   mDateTimeDialog.setContentView(mDateTimeDialogView);

		   Button setDateTimeButton = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		   setDateTimeButton.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // An invalid time still closes the picker and leaves the text unchanged; only
		    	  // the alert raised by dateIsValid stays on screen.
		    	  if (!dateIsValid(mDateTimePicker.getDateTime())) {
		    		  ((NavigationActivity) getContext()).safelyDismissDialog(DialogType.DATE_DIALOG.ordinal());
				}else{
					dateText.setText(formatDateTime(mDateTimePicker.getDateTime()));
					((NavigationActivity) getContext()).safelyDismissDialog(DialogType.DATE_DIALOG.ordinal());
				}
		      }
		   });

		   Button cancelDialogButton = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
		   cancelDialogButton.setOnClickListener(dateTimeCancelListener);
		}

}
