/*
 * Shows a submitted tow request and lets the member cancel it. onCreate calls loadModelToView,
 * then loads the submitted tow, its tow request, the vehicle that request names and a location,
 * and binds each into the same layout. The cancel button runs CancelRequest, which shows a
 * progress dialog while the service call runs in the background. On success it deletes the stored
 * submitted tows and shows a confirmation alert. That alert's OK button finishes this screen with
 * FINISH_BY_CHILD_RESULT and opens the tow request screen.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.ui.ModelToView;

public class SubmitedTowRequestActivity extends ValidatingActivity<Membership> {

	public SubmitedTowRequestActivity() {
		super(Membership.class);
	}

	private InsuranceVehicle vehicle;
	private TowRequest towRequest;
	private SubmitedTow submitedTow;
	private Location towLocation;

	private static final int CANCEL_SUBMITED_REQUEST_SUCCESS = 1;
	private static final long SUBMITED_TOW_ID = 1l;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_a_tow_submited_request);

		loadModelToView();
		loadOtherModelsToView();
		with(R.id.cancel_tow_request_button, cancelTowRequestButtonOnClickListener);
		
	}

	private void loadOtherModelsToView() {
		loadModels();
		bindAllModels( submitedTow, towRequest,
				towLocation, vehicle );
	
	}

	/**
	 * Order matters: the tow request id is read from the submitted tow and the vehicle id from the
	 * tow request, so each lookup needs the one before it.
	 */
	private void loadModels() {
		submitedTow = getRepository(SubmitedTow.class).findOne(SUBMITED_TOW_ID);
		
		towRequest = getRepository(TowRequest.class).findOne(submitedTow.getLong(R.id.request_a_tow_member_info_request_id));

		vehicle = getRepository(InsuranceVehicle.class).findOne(towRequest.getLong(R.id.tow_info_vehicle_id));
		
		towLocation = getRepository(Location.class).findOne(1l);

	}

	private void bindAllModels(DomainObject ... models) {
		for (DomainObject model : models) {
			model.bindAll(as(ModelToView.class));
		}
		
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog;
		// The id indexes DialogType by ordinal; any id whose entry is not PROGRESS gets the cancel
		// confirmation alert.
		if (DialogType.values()[id] == DialogType.PROGRESS) {
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage( getString(R.string.loading) );
		} else {
			dialog = new AlertDialog.Builder(this).setMessage(R.string.cancel_success_message).setPositiveButton(
					"OK", dialogOnClickListener).create();
		}
		return dialog;
	}

	private View.OnClickListener cancelTowRequestButtonOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			new CancelRequest().execute();
			
		}
	};

	private DialogInterface.OnClickListener dialogOnClickListener = new
			DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int which )
				{
					dialog.dismiss();
					// The result is set before finish so that the caller receives
					// FINISH_BY_CHILD_RESULT.
					setResult(FINISH_BY_CHILD_RESULT);
					SubmitedTowRequestActivity.this.finish();
					startActivity(new Intent(".RequestATow"));
				}
			};
			
	private class CancelRequest extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog( DialogType.PROGRESS.ordinal() ); // display the dialog
		}

		public void onPostExecute( Boolean canCancel ) {

			// The progress dialog is dismissed whatever the outcome; a false result shows nothing
			// further.
			safelyDismissDialog( DialogType.PROGRESS.ordinal() );
			if( canCancel )
			{

				getRepository( SubmitedTow.class ).deleteAll();
				showDialog( CANCEL_SUBMITED_REQUEST_SUCCESS );

			}
		}

		@Override
		protected Boolean doInBackground( Void... params )
		{
			// Runs off the main thread and reads submitedTow, which loadModels fills during
			// onCreate.
			return as(IAaaService.class).cancelRequest(submitedTow.get(R.id.request_a_tow_member_info_sevice_request));
		}
	}
}
