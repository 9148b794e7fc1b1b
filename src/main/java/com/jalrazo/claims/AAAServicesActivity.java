/*
 * Membership services menu. The office finder and the quote button open the same map dialog, and
 * preparing that dialog records which screen to go to. Positive opens that screen directly;
 * negative opens the zip code screen with the screen name as the "action" extra. The call button
 * hands the membership to CallRequestTowRoadSide, and the non-member notice is refreshed on every
 * resume.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.CallRequestTowRoadSide;
import com.jalrazo.claims.ui.MapDialogFactory;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;

public class AAAServicesActivity extends NavigationActivity<Membership> implements Action.Positive,Action.Negative {
	private String actionStr;
	
	/**
	 * Inside this class it hides any other DialogType, and its ordinals are the ids passed to the
	 * dialog callbacks.
	 */
	private enum DialogType {
		AAA_OFFICES,AAA_QUOTE,
	}

	private LinearLayout notMembershipLayout;
	
	public AAAServicesActivity() {
		super(Membership.class);

		startActivityByTag = withContext(new StartActivityByTag().goHomeOnLeftClick());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaaservices);
		loadModelToView();
		notMembershipLayout = (LinearLayout) findViewById(R.id.not_aaa_member);
		with(R.id.findAAAOffice,showDialogOnclick(DialogType.AAA_OFFICES));
		with(R.id.requestAAAInsuranceQuote,showDialogOnclick(DialogType.AAA_QUOTE));
		with(R.id.callPhone,withContext(new CallRequestTowRoadSide(getModel())));
	}

	@Override
	public void positive() {
		// actionStr was set in onPrepareDialog, so both buttons act on the dialog shown last.
		startActivity(new Intent(actionStr));		
	}
	
	@Override
	public void negative() {
		Intent intent = new Intent(".AAAServicesZipCode");
		intent.putExtra("action",actionStr);
		startActivity(intent);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLayout();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id gets the same dialog; only onPrepareDialog tells the two apart.
		return MapDialogFactory.makeDialog(this);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Any id other than the AAA_OFFICES ordinal chooses the quote screen. An id past the
		// enum's range throws ArrayIndexOutOfBoundsException.
		if(DialogType.values()[id]==DialogType.AAA_OFFICES){
			actionStr=".AAAServicesOfficeAddress";
		}
		else{
			actionStr=".AAAServicesRequestQuote";
		}
		super.onPrepareDialog(id, dialog);
	}

	private void updateLayout() {
		// The stored membership is read again on each resume, so a change made on another screen
		// shows on return.
		Toggler.showUnless(getRepository(Membership.class).findOne().isMembershipVerified(), notMembershipLayout);
	}

}
