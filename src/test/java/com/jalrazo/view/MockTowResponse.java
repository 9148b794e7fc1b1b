/*
 * Stub tow response whose message, request id and error message are always empty, while the
 * success flag starts false and tests set it through setResponseSuccess.
 */
package com.jalrazo.view;

import com.jalrazo.claims.service.ITowResponse;

public class MockTowResponse implements ITowResponse{
		
		boolean responseSuccess;
		@Override
		public String getMessage() {
			return "";
		}
	
		@Override
		public String getRequestId() {
			return "";
		}
	
		@Override
		public boolean isResponseSuccess() {
			return responseSuccess;
		}
	
		@Override
		public String getErrorMessage() {
			return "";
		}
				
		public void setResponseSuccess(boolean responseSuccess) {
			this.responseSuccess = responseSuccess;
		}
	}
