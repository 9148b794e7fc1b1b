package com.jalrazo.claims.service.gps.rest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One resource of a Bing Maps REST reply; its name is the display name of the place.
 */
public class Resource {
	/**
	 * This is null after the no-argument constructor, and "" when the JSON had no name.
	 */
	private String name;

	public Resource() {
	}

	public Resource(JSONObject obj) throws JSONException {
		this.name = obj.optString("name");
	}

	/**
	 * The text is parsed first; text that is not a JSON object throws JSONException.
	 */
	public Resource(String serializedObj) throws JSONException {
		this(new JSONObject(serializedObj));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
