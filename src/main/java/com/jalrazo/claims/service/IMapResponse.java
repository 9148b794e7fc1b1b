/*
 * Gives a map lookup's coordinates as strings and its request URL.
 */
package com.jalrazo.claims.service;

public interface IMapResponse {

	public abstract String getLatitude();

	public abstract String getLongitude();

	public abstract String requestURL();

}
