/*
 * Runs make and model lookups against the database opened by a DBManager and returns raw cursors
 * for the caller to close. The LIKE variants wrap the typed text in % signs for a substring match,
 * so "ord" becomes "%ord%". closeDB closes the DBManager's database.
 */
package com.jalrazo.claims.dao.impl;

import SQLite3.DBManager;

import android.database.Cursor;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.Extension;

public class VehicleRepository extends Extension.Default {

	private final DBManager sqliteDB = new DBManager(getContext());

	public Cursor findAllMakes() {
		return getCursor(getResources().getString(
				R.string.INSURANCE_MAKES_TABLE_SELECT));
	}

	public Cursor findMakesLike(String makeLike) {
		return getCursor(
				getResources().getString(
						R.string.INSURANCE_MAKES_TABLE_LIKE_SELECT), "%"
						+ makeLike + "%");
	}

	public Cursor findModelsByMake(String makes) {
		return getCursor(
				getResources().getString(
						R.string.INSURANCE_MODELS_TABLE_SELECT), makes);
	}

	public Cursor findModelsByMake(String make, String modelLike) {
		return getCursor(
				getResources().getString(
						R.string.INSURANCE_MODELS_TABLE_LIKE_SELECT), make,
				"%" + modelLike + "%");
	}

	protected Cursor getCursor(String expression, String... params) {
		return sqliteDB.getDB().rawQuery(expression, params);
	}

	public void closeDB() {
		sqliteDB.closeDataBase();
	}
}
