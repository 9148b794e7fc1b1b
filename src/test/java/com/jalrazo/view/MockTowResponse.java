package com.jalrazo.view;

import com.jalrazo.claims.service.ITowResponse;

public class MockTowResponse implements ITowResponse{
		
		boolean flag;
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
			return flag;
		}
	
		@Override
		public String getErrorMessage() {
			return "";
		}
				
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
