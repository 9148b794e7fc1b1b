/*
 * Lists the dialogs the app's screens can show and builds some of them. Activities pass a
 * constant's ordinal to showDialog. The four GPS constants in the map below also carry the intent
 * action of the screen that their location flow leads to.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.jalrazo.claims.service.gps.LocationUpdater;

import java.util.HashMap;
import java.util.Map;

public enum DialogType {
	
	STATE_DIALOG,
	DATE_DIALOG,
	PROGRESS,
	VERIFY_SUCCESS,
	VALIDATION,
	VERIFY_FAILURE,
	MAP_DIALOG, 
	SUGGEST_CALL, 
	GPS_AAA_SERVICE_ZIP, 
	GPS_AAA_SERVICE, 
	GPS_ACCIDENT_SCENE, 
	GPS_REQUEST_A_TOW,
	GPS_ACCIDENT_ADD_PHOTO,
	LOADING,
	OTHER;
	
	/**
	 * Only four constants have an entry here, so asActivity returns null for every other constant,
	 * including GPS_ACCIDENT_ADD_PHOTO.
	 */
	private static Map<DialogType, String> dialogToActivity = new HashMap<DialogType, String>();
	
	static{
		dialogToActivity.put(GPS_AAA_SERVICE, ".AAAServices");
		dialogToActivity.put(GPS_AAA_SERVICE_ZIP, ".AAAServicesZipCode");
		dialogToActivity.put(GPS_ACCIDENT_SCENE, ".AccidentSceneLocation");
		dialogToActivity.put(GPS_REQUEST_A_TOW, ".RequestATowLocation");
	}
	
	/**
	 * Returns null for constants without a case here, such as PROGRESS or MAP_DIALOG, so callers
	 * must build those dialogs themselves. GPS_ACCIDENT_SCENE is the one GPS case that passes an
	 * extra false flag.
	 */
	public Dialog createDialog(Activity context){
		switch(this)
		{	
			case GPS_AAA_SERVICE:
			case GPS_AAA_SERVICE_ZIP:
			case GPS_REQUEST_A_TOW:
				return LocationUpdater.buildGPSLocateFailureDialog(context, this.asActivity());
				
			case GPS_ACCIDENT_SCENE:
				return LocationUpdater.buildGPSLocateFailureDialog(context, this.asActivity(), false);
			case GPS_ACCIDENT_ADD_PHOTO:
				return AccidentAddPhotosActivity.getCannotLocateDialog(context);
				
			case LOADING:
				ProgressDialog progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(context.getString(R.string.loading));
				return progressDialog;
				
			default:
				return null;
		}
	}

	public String asActivity() {
		return dialogToActivity.get(this);
	}
}
