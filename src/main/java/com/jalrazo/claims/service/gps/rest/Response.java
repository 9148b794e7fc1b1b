package com.jalrazo.claims.service.gps.rest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Bing Maps REST reply; a reply without resource sets has none, never null.
 */
public class Response {
	private final ResourceSet[] resourceSets;

	public Response(JSONObject obj) throws JSONException {
		// A missing "resourceSets" gives an empty array rather than null.
		JSONArray sets = obj.optJSONArray("resourceSets");
		resourceSets = new ResourceSet[sets == null ? 0 : sets.length()];
		for (int i = 0; i < resourceSets.length; i++) {
			// Unlike ResourceSet, an element that is not an object throws JSONException here.
			resourceSets[i] = new ResourceSet(sets.getJSONObject(i));
		}
	}

	public ResourceSet[] getResourceSets() {
		return resourceSets;
	}
}
