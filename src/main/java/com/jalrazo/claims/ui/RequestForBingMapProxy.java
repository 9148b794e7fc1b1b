/*
 * Starts a GPS location lookup and, on each location change, asks the map service for a location
 * at that coordinate. The result reaches the handler given to requestForMap.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;

import com.jalrazo.claims.DialogType;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.LocationChange;
import com.jalrazo.claims.service.gps.LocationUpdater;
import com.jalrazo.claims.service.gps.rest.BingMapsRestService;

public final class RequestForBingMapProxy implements LocationChange {
	
	/**
	 * One service per proxy, so another call to requestForMap replaces the handler for later
	 * results.
	 */
	final BingMapsRestService services = new BingMapsRestService("YOUR_BING_MAPS_KEY");
	
	public void requestForMap(final Activity activity , final BingMapsRestService.MapLocationHandler handler, final DialogType failureDialog) {
		// The handler is set before location updates start, so it is in place when the first
		// coordinate comes in.
		services.setHandler(handler);
		new LocationUpdater(activity, this).withFailureDialog(failureDialog).startLoading();
	}

	@Override
	public void onLocationChange(Coordinate coordinate) {
		services.getLocationByCoordinate(coordinate);
	}
	
}
