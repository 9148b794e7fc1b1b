/*
 * MIME type strings for service requests. BingMapsRestService sends JSON.
 */
package com.jalrazo.claims.service.gps.rest;

public class ContentTypes {
    public static final String JSON = "application/json";
    public static final String XML = "application/xml";
}
