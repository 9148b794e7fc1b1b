/*
 * Sends one blocking HTTP request and returns the reply body as text. It builds a fresh
 * DefaultHttpClient on every execute and keeps no state between calls, so it must run off the main
 * thread.
 */
package com.jalrazo.claims.service.gps.rest;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One call to the map service; execute returns the reply's body, or "" when the call fails.
 */
public class ServiceRequest {
	private final String url;
	private final RequestType requestType;
	private final String contentType;

	public ServiceRequest(String url, RequestType requestType, String contentType) {
		this.url = url;
		this.requestType = requestType;
		this.contentType = contentType;
	}

	public String execute() {
		// Only RequestType.POST gives an HttpPost. Any other value, null included, sends a GET.
		HttpUriRequest request = requestType == RequestType.POST ? new HttpPost(url) : new HttpGet(url);
		// contentType is used only as the Accept header. No body is ever attached, so a POST goes
		// out empty.
		request.setHeader("Accept", contentType);
		try {
			// The body is returned whatever the HTTP status, so an error page also comes back as
			// text. ClientProtocolException is an IOException, so it too ends in "".
			HttpResponse response = new DefaultHttpClient().execute(request);
			return EntityUtils.toString(response.getEntity());
		} catch (IOException e) {
			Log.e("ServiceRequest", "Exception [" + e.getMessage() + "]", e);
			return "";
		}
	}
}
