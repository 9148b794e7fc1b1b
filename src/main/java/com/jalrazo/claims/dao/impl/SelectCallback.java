package com.jalrazo.claims.dao.impl;

import SQLite3.Callback;

/**
 * A query callback that only reads rows; returning true from newrow stops the query.
 */
abstract class SelectCallback implements Callback {

	/**
	 * Column names and types are ignored; subclasses only implement newrow.
	 */
	public void columns(String[] coldata) {
	}

	public void types(String[] types) {
	}
}
