/*
 * Holds a latitude and longitude, printed either as a "new MM.Location(lat,lon)" expression or as
 * plain "lat,lon" text for map URLs.
 */
package com.jalrazo.claims.service.gps;

public class Coordinate {
	public double Latitude;
	public double Longitude;
	
	public Coordinate(){}
	
	public Coordinate(double lat, double lon){
		Latitude = lat;
		Longitude = lon;
	}
	
	public String toString(){
		return "new MM.Location(" + this.Latitude + "," + this.Longitude + ")";
	}
	
	public String toCommonFormat(){
		return this.Latitude + "," + this.Longitude;
	}
}
