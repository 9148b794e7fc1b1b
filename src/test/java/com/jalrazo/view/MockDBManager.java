/*
 * Test DBManager whose extractDatabase always reports success without doing any work.
 */
package com.jalrazo.view;

import SQLite3.DBManager;

import android.content.Context;

public class MockDBManager extends DBManager{

	public MockDBManager(Context context) {
		super(context);		
	}
	
	@Override
	public boolean extractDatabase(String file) {
		return true;
	}
}
