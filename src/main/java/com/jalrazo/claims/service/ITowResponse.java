/*
 * Reports a tow submission's outcome, its messages and the request id.
 */
package com.jalrazo.claims.service;

public interface ITowResponse {
	
	public abstract String getMessage();
	
	public abstract String getErrorMessage();
	
	public abstract boolean isResponseSuccess();
	
	public abstract String getRequestId();

}
