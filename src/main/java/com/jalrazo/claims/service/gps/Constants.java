package com.jalrazo.claims.service.gps;

public class Constants {
	public static final int GPS_TIME_DELTA = 0;
	public static final int GPS_DISTANCE_DELTA = 0;
	
	public static final String BING_MAPS_KEY="YOUR_BING_MAPS_KEY"; 
	public static final String BaseServiceURL = "http://dev.virtualearth.net/REST/v1/";
}
