package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Extension;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.LocationChange;
import com.jalrazo.claims.service.gps.LocationUpdater;

import java.io.IOException;

/**
 * Calls a roadside-assistance number when clicked. It asks for the device location, then looks up
 * a number for the membership and that coordinate through the activity's IAaaService, and dials
 * it. If the location fails, the error intent calls the stored number instead; if the lookup
 * fails, the number already stored is dialed.
 */
public class CallRequestTowRoadSide extends Extension.Default implements View.OnClickListener {

	/**
	 * Replaced by each successful lookup, so later clicks and error intents use the number last
	 * looked up.
	 */
	private String phoneNumber = "8005550100";
	private Membership membership;

	public CallRequestTowRoadSide(Membership membership) {
		this.membership = membership;
	}

	public void onClick(View v) {
		// Outside an ExtendableActivity a click does nothing.
		if (getContext() instanceof ExtendableActivity) {
			new LocationUpdater(getContext(), new LocationChange() {
				public void onLocationChange(Coordinate coordinate) {
					requestRoadSideNumber(coordinate, getContext(),membership);
				}
			}).setErrorIntent(new Intent(android.content.Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber)))
			.startLoading();
		}
	}

	public void requestRoadSideNumber(Coordinate coordinate, Activity context, Membership model) {

		try {
			// A null coordinate skips the lookup and dials the stored number.
			if (context instanceof ExtendableActivity && coordinate != null) {
				phoneNumber = ((ExtendableActivity)context).as(IAaaService.class).getRoadSideNumber(model, coordinate);
			}

		} catch (IOException e) {
			Log.e("Service Exception", e.getMessage());
		}

		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
	}
}
