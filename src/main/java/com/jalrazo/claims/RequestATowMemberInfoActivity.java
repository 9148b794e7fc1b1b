/*
 * Final tow request step: it shows the membership form and, on each resume, reloads the tow
 * request named by the "model_id" extra and the stored location. The submit button loads the
 * chosen vehicle, and a background task then swaps state names for their short forms and sends
 * membership, vehicle, location and tow request to the service. The result is passed through a
 * Handler on the UI thread. On success the submission is saved as a SubmitedTow and the
 * confirmation screen opens with its id; otherwise an error text is shown. insuranceVehicle,
 * towLocation and towRequest are shared by the click listener, the task and the handler, so
 * loadValueToSubmit must run before a submit.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.ITowResponse;
import com.jalrazo.claims.ui.ModelToView;

import java.io.IOException;
import java.util.List;

public class RequestATowMemberInfoActivity extends ValidatingActivity<Membership> {

	/**
	 * Written over an empty vehicle color before submitting.
	 */
	private static final String UNKNOWN_COLOR = "unknown";
	private InsuranceVehicle insuranceVehicle;
	private Location towLocation;
	private TowRequest towRequest;
	
	private View.OnClickListener submitOnClickListener =  new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			// The vehicle id comes from the tow request, so towRequest must already have been
			// loaded by onPostResume.
			insuranceVehicle = getRepository(InsuranceVehicle.class).findOne(towRequest.getLong(R.id.tow_info_vehicle_id));
			if (insuranceVehicle.get(R.id.vehicle_color).equals(""))
				insuranceVehicle.set(R.id.vehicle_color, UNKNOWN_COLOR);
			new SubmitTowRequest().execute();
		}};
	
	public RequestATowMemberInfoActivity() {
		super(Membership.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_a_tow_member_info);
		findViewById(R.id.submit_tow_request_button).setOnClickListener(submitOnClickListener);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs on every resume, so the tow request and location are re-read from their
		// repositories each time the screen returns.
		loadModelToView();
		loadValueToSubmit();
	}
	@Override
	public void right() {
		// The forward action reuses the submit button's listener, so both paths follow the same
		// submit logic.
		findViewById(R.id.submit_tow_request_button).performClick();
		
	}
	
	private void loadValueToSubmit()  {
		// Falls back to -1 when the extra is absent.
		long towRequestId = getIntent().getLongExtra("model_id", -1);
		towRequest = getRepository(TowRequest.class).findOne(towRequestId);
		// Reads the location stored under id 1 and shows its values in the form's views.
		towLocation = getRepository(Location.class).findOne(1);
		towLocation.bindAll(as(ModelToView.class));
	}
	
	private class SubmitTowRequest extends AsyncTask<Void, Void, ITowResponse>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background work starts, and dismissed in
			// onPostExecute.
			showDialog(DialogType.LOADING.ordinal());
		}
		@Override
		protected void onPostExecute(ITowResponse towResponse) {
			safelyDismissDialog(DialogType.LOADING.ordinal());
			Message msg = new Message();
			msg.obj = towResponse;
			// onPostExecute runs on the UI thread, so this Handler is bound to the main looper and
			// handleMessage runs there afterwards.
			new SubmitFinishHandler().sendMessage(msg);
		}
		
		@Override
		protected ITowResponse doInBackground(Void... params) {
			ITowResponse response = null;
			try {
				// Runs on the background thread, including the repository lookups inside
				// getShortStateName.
				towLocation.setShortState(getShortStateName(towLocation.lookup(R.id.state).toString()));
				towRequest.setShortState(getShortStateName(towRequest.lookup(R.id.tow_info_state).toString()));
				response = as(IAaaService.class).submitTowRequest(getModel(), insuranceVehicle, towLocation, towRequest);
			} catch (IOException e) {
				Log.d("service error","input and output file exception");
				
			}
			return response;
		}

		
		
	}
	
	private long saveSubmitedTowRequest(ITowResponse towResponse) {
		SubmitedTow submitedTow = new SubmitedTow();
		// setValues takes these values by position: message, request id, tow info id, vehicle id,
		// then the constant "1".
		String[] values = {
				towResponse.getMessage(),
				towResponse.getRequestId(),
				towRequest.get(R.id.tow_info_id).toString(),
				insuranceVehicle.get(R.id.vehicle_id).toString(),
				"1"
				};
		submitedTow.setValues(values);
		
		// Returns the inserted row id, which becomes the "model_id" extra for the confirmation
		// screen.
		return getRepository(SubmitedTow.class).insert(submitedTow);
	}
	
	private String getShortStateName(String stateName) {
		States states = new States();
		states.set(R.id.state, stateName);
		// For example, the name "California" yields the short name of the first matching row; if
		// nothing matches, the name is returned unchanged.
		List<States> matchingStates = getRepository(States.class).findAll(states.getAbbreviationFromState());
		if(matchingStates.size() != 0 ) {
			return matchingStates.get(0).get(R.id.state_short_name).toString();
		} else {
			return stateName;
		}
	}
	
	private class SubmitFinishHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			ITowResponse towResponse = (ITowResponse) msg.obj;
			if (towResponse != null && towResponse.isResponseSuccess())  {
				
				Intent intent = new Intent(".SubmitedTowRequest");
				intent.putExtra("model_id",saveSubmitedTowRequest(towResponse));
				// The result code FINISH_BY_CHILD_RESULT is set before finish so the caller receives it.
				RequestATowMemberInfoActivity.this.setResult(FINISH_BY_CHILD_RESULT);
				RequestATowMemberInfoActivity.this.finish();
				// Started after finish(); the finishing activity still launches the confirmation
				// screen.
				startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
			}
			else {
				// a failed submission (no response) falls back to the generic error text
				String errorMessage = towResponse == null ? "" : towResponse.getErrorMessage();
				// For example, a null response gives "", so the generic submitted-request error
				// string is shown.
				if (errorMessage.length() == 0)
					errorMessage = getString (R.string.submited_request_error);
				showValidationMessage(errorMessage);
			}
			
			
				
		}
	}
}
