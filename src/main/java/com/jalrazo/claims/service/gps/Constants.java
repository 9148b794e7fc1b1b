package com.jalrazo.claims.service.gps;

public class Constants {
	public static final int GPS_TIME_DELTA = 0;
	public static final int GPS_DISTANCE_DELTA = 0;
	
	public static final String BING_MAPS_KEY="YOUR_BING_MAPS_KEY"; 
	public static final String BaseServiceURL = "http://dev.virtualearth.net/REST/v1/";

	/**
	 * The setting: with the system property claims.server (e.g. http://127.0.0.1:8089) every remote
	 * call goes to that server (the stand-in in stubs/server) in place of the host the URL names.
	 */
	public static String server(String url) {
		String server = System.getProperty("claims.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}
}
