/*
 * Edits the police report of an accident: the model is found from the launching Intent, a phone
 * field and a date dialog are set up, and a notes button opens the notes screen. On every pause
 * the views are copied into the model, but the model is written to the repository only while the
 * activity is finishing and when the model allows saving.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.ui.ViewToModel;

public class AccidentPoliceReportActivity extends RestoreAndSaveStateActivity<AccidentPoliceReport> {
	
	public AccidentPoliceReportActivity() {
		super(AccidentPoliceReport.class);
	}
	
	private View.OnClickListener notesButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			navigateTo(".Notes");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_police_report);
		registerAsPhone(R.id.accident_police_report_phone);		
		
		findModelByIntent(new AccidentPoliceReport());
		
		TextView dateTimeField = (TextView) findViewById(R.id.accident_police_report_date);
		this.dateDialog = withContext(new AAADateFieldBuilder(dateTimeField)).build();
		
		with(R.id.notesButton, notesButtonOnClickListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		saveModel();
		
		if (isFinishing() && getModel().allowSaving()) {
			getRepository(AccidentPoliceReport.class).insertOrUpdate(getModel());
		}
	}
	
	@Override
	protected void saveModel() {
		// The phone field loses focus before the editable views are bound, so the bind runs with
		// no field still in focus.
		findViewById(R.id.accident_police_report_phone).clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
	}

}
