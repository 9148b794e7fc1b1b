/*
 * A string test where null and "" count as empty.
 */
package com.jalrazo.claims.service.gps.rest;

public final class Utilities {

	private Utilities() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
