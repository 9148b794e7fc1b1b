/*
 * Builds Bing Maps REST URLs and resolves a coordinate to an address record.
 * getLocationByCoordinate sends a lookup, parses the reply into Location objects and hands the
 * first one to the handler given to setHandler. The remaining methods only build URL strings for
 * static map or route images. Every URL passes through Constants.server so a configured server can
 * replace the host.
 */
package com.jalrazo.claims.service.gps.rest;

import android.net.Uri;
import android.util.Log;

import com.jalrazo.claims.service.gps.Constants;
import com.jalrazo.claims.service.gps.Coordinate;

import org.json.JSONException;
import org.json.JSONObject;

public class BingMapsRestService {
	private String bingMapsKey;
	private MapLocationHandler handler;
	
	public BingMapsRestService(String bingMapsKey){
		this.bingMapsKey = bingMapsKey;
	}
	
	public void setHandler(MapLocationHandler h){
		this.handler = h;
	}
	
	/**
	 * setHandler must be called first. The handler receives the result within this call, and it is
	 * null when the reply has no resources or fails to parse.
	 */
	public void getLocationByCoordinate(Coordinate coord){
		// Example: for (47.6, -122.3) this gives BaseServiceURL + "Locations/47.6,-122.3?key=" +
		// the key.
		String requestURL  = Constants.BaseServiceURL + "Locations/" + coord.Latitude + "," +  coord.Longitude + "?";
		requestURL += "key=" + this.bingMapsKey;
		
		ServiceRequest request = new ServiceRequest(Constants.server(requestURL), RequestType.GET, ContentTypes.JSON);

		Location location = loadLocation(request, coord);

		this.handler.handleLocation(location, coord);
	}
	
	/**
	 * Only the request in params[0] is read. JSON errors are printed and produce a null result.
	 */
	private Location loadLocation(Object... params){
		ServiceRequest request = (ServiceRequest)params[0];
		
		String result = request.execute();
		Log.d("Services", result);
		
		Location location = null;
		try {
			Response response = new Response(new JSONObject(result));
			
			// Only the first resource set counts, and only its first resource becomes the result.
			if(response.getResourceSets().length > 0){
				ResourceSet resourceSet = response.getResourceSets()[0];
				
				Location[] locations = new Location[resourceSet.getResources().length];
				for(int i=0; i<locations.length; i++){
					locations[i] = new Location(resourceSet.getResources()[i]);
				}
				
				// Now use the first match for the rest of the call.
				if(locations.length > 0){
					location = locations[0];
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return location;
	}
	
	public String getCurrentLocationMapURL(Location location, int width, int height){
		// The location name is URL-encoded into the path, and ms carries width,height.
		String requestURL  = Constants.BaseServiceURL + "Imagery/Map/Road/" + Uri.encode(location.getName()) + "?";
		requestURL += "ms=" + width + "," + height + "&";
		requestURL += "key=" + this.bingMapsKey;;
		
		return Constants.server(requestURL);
	}
	
	public String getCurrentLocationMapURL(Coordinate point, int width, int height){
		// Example: point (47.6,-122.3) at 300x200 gives
		// ".../Road/47.6,-122.3/%s?ms=300,200&pp=47.6,-122.3&key=...". The literal %s segment
		// makes the result a format pattern rather than a finished URL.
		String requestURL  = Constants.BaseServiceURL + "Imagery/Map/Road/" + point.toCommonFormat();
		requestURL += "/%s";
		requestURL += "?ms=" + width +  "," + height + "&pp=" + point.toCommonFormat() + "&";
		requestURL += "key=" + this.bingMapsKey;
		return Constants.server(requestURL);
	}
	
	public String getCurrentRouteMapURLByLocation(Location location1, Location location2, int width, int height){
		String requestURL  = Constants.BaseServiceURL + "Imagery/Map/Road/Routes?";
		// Each location name is URL-encoded as waypoint wp.0 or wp.1.
		requestURL += "wp.0=" + Uri.encode(location1.getName()) + "&wp.1=" + Uri.encode(location2.getName()) + "&";
		requestURL += "ms=" + width + "," + height + "&";
		requestURL += "key=" + this.bingMapsKey;;
		
		return Constants.server(requestURL);
	}
	
	public String getCurrentRouteMapURLByZipcode(String zipcode, Location destination, int width, int height){
		String requestURL  = Constants.BaseServiceURL + "Imagery/Map/Road/Routes?";
		// The zipcode goes in unencoded, unlike the destination name, so it must already be
		// URL-safe.
		requestURL += "wp.0=" + zipcode + "&wp.1=" + Uri.encode(destination.getName()) + "&";
		requestURL += "ms=" + width + "," + height + "&";
		requestURL += "key=" + this.bingMapsKey;;
		
		return Constants.server(requestURL);
	}
	
	/**
	 * Receives the first matched location, or null, together with the coordinate that was looked
	 * up.
	 */
	public abstract static class MapLocationHandler{
		public abstract void handleLocation(Location location, Coordinate coord);
	}
}
