/*
 * Maps confidence words from a location reply to int codes (HIGH 0 to UNKNOWN 3) and back.
 */
package com.jalrazo.claims.service.gps.rest;

public class Confidence{
	public final static int UNKNOWN = 3;
	public final static int HIGH = 0;
	public final static int MEDIUM = 1;
	public final static int LOW = 2;
	
	/**
	 * Matching ignores case. Null, empty or unrecognized text all give UNKNOWN, e.g. "medium"
	 * gives 1 and "sure" gives 3.
	 */
	public static int parse(String s){
		if(!Utilities.isNullOrEmpty(s)){
			if(s.equalsIgnoreCase("High")){
				return HIGH;
			}else if(s.equalsIgnoreCase("Medium")){
				return MEDIUM;
			}else if(s.equalsIgnoreCase("Low")){
				return LOW;
			}else if(s.equalsIgnoreCase("Unknown")){
				return UNKNOWN;
			}
		}
		
		return UNKNOWN;
	}
	
	/**
	 * Any code other than 0, 1 or 2 prints as "Unknown".
	 */
	public static String toString(int confidence){
		switch(confidence){
			case HIGH:
				return "High";
			case MEDIUM:
				return "Medium";
			case LOW:
				return "Low";
			default:
				return "Unknown";
		}
	}
}
