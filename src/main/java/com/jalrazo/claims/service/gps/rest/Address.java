/*
 * Holds the four address parts read from a Bing location's address object, as plain strings for
 * callers such as the quote screen.
 */
package com.jalrazo.claims.service.gps.rest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address of a Bing location; a missing part is "".
 */
public class Address {
	private String addressLine = "";
	private String locality = "";
	private String adminDistrict = "";
	private String postalCode = "";

	public Address() {
	}

	/**
	 * Each part is read with optString, so a key that the reply leaves out gives "" instead of
	 * throwing. The declared JSONException is never raised by these reads.
	 */
	public Address(JSONObject obj) throws JSONException {
		addressLine = obj.optString("addressLine");
		locality = obj.optString("locality");
		adminDistrict = obj.optString("adminDistrict");
		postalCode = obj.optString("postalCode");
	}

	public String getAddressLine() {
		return addressLine;
	}

	public void setAddressLine(String addressLine) {
		this.addressLine = addressLine;
	}

	public String getLocality() {
		return locality;
	}

	public String getAdminDistrict() {
		return adminDistrict;
	}

	/**
	 * The quote screen puts this value into its URL unchanged, so an empty code gives an empty zip
	 * parameter there.
	 */
	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
