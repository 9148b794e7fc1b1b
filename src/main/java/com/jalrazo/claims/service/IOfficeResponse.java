package com.jalrazo.claims.service;

import android.database.Cursor;

import java.util.List;

public interface IOfficeResponse {
	
	/**
	 * Gives a cursor over the same keys and values, filtered by the filter text.
	 */
	public abstract Cursor filterBy(CharSequence filter);

	public abstract String[] getKeys();
	
	public abstract List<String[]> getValues();

}
