/*
 * Keeps the "resources" array of one resource set as raw JSONObjects. A missing key gives none,
 * and an element that is not an object becomes null.
 */
package com.jalrazo.claims.service.gps.rest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceSet {
	private final JSONObject[] resources;

	public ResourceSet(JSONObject obj) {
		JSONArray array = obj.optJSONArray("resources");
		resources = new JSONObject[array == null ? 0 : array.length()];
		for (int i = 0; i < resources.length; i++) {
			resources[i] = array.optJSONObject(i);
		}
	}

	public JSONObject[] getResources() {
		return resources;
	}
}
