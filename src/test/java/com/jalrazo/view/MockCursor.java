package com.jalrazo.view;

import android.database.MatrixCursor;

/** A gallery cursor for tests: one row whose every column holds value, or no row. */
public class MockCursor extends MatrixCursor {

	public MockCursor(boolean hasRow, String value) {
		super(new String[] { "_data", "latitude", "longitude", "datetaken" });
		if (hasRow) {
			addRow(new Object[] { value, value, value, 0L });
		}
	}
}
