/*
 * HTTP methods for a service request. BingMapsRestService uses GET.
 */
package com.jalrazo.claims.service.gps.rest;

public enum RequestType {
	GET,
	POST
}
