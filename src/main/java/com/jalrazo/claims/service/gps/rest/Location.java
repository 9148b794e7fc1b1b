/*
 * Geocoding result built from a JSON resource. The Resource base reads the shared fields, then
 * deserializeFromObj fills the entity type, an optional address and the confidence code.
 */
package com.jalrazo.claims.service.gps.rest;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Location extends Resource{
	private String entityType;
	private Address address;
	private int confidence;
	
	/**
	 * Leaves address and entityType null and confidence at 0, which equals Confidence.HIGH.
	 */
	public Location(){ }
	
	public Location(JSONObject obj) throws JSONException{
		super(obj);
		deserializeFromObj(obj);
	}
	
	/**
	 * The same string is parsed again by deserialize after the base constructor has read it.
	 */
	public Location(String serializedObj) throws JSONException{
		super(serializedObj);
		deserialize(serializedObj);
	}
	
	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public int getConfidence() {
		return confidence;
	}

	public void setConfidence(int confidence) {
		this.confidence = confidence;
	}
	
	private void deserialize(String serializedObj) throws JSONException{
		Log.d("Location", serializedObj);
		deserializeFromObj(new JSONObject(serializedObj));
	}
	
	private void deserializeFromObj(JSONObject obj) throws JSONException{
		// optString gives an empty string when the key is absent.
		this.entityType = obj.optString("entityType");
		
		JSONObject addressObj = obj.optJSONObject("address");
		// The address stays null when the reply has none.
		if(addressObj != null){
			this.address = new Address(addressObj);
		}
		
		// A missing confidence yields UNKNOWN through Confidence.parse.
		this.confidence = Confidence.parse(obj.optString("confidence"));
	}
}
