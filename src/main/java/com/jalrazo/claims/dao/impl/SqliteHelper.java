/*
 * Keeps one process-wide handle to an encrypted SQLite file, opening it on demand, applying the
 * key from Encryptor, and sending each executed statement to the debug log. getInstance reuses the
 * held handle, or opens a new one when none is held or the file has disappeared. closeDB and
 * resetDB drop the handle so the next getInstance opens afresh, and resetDB also clears
 * SqliteTableRepository's table cache before deleting the file.
 */
package com.jalrazo.claims.dao.impl;

import SQLite3.DBManager;
import SQLite3.Database;
import SQLite3.Trace;

import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalrazo.claims.utils.Encryptor;

import java.io.File;

public final class SqliteHelper {
	private static Database database;
	private static final int DB_MODE=0666;
	public static final String DB_FILE = "/data/data/com.jalrazo.claims/aaaclaims.db";

	private SqliteHelper() {
	}

	public static Database openDatabase() {
		Log.d("DB", "Start to create DB.");
		Database db = new Database();
		Log.d("DB", "Open DB."+DB_FILE);
		try {
			db.open(DB_FILE, DB_MODE);
			Log.d("DB", "Done for open DB.");
			db.key(Encryptor.getDbKey());
			db.trace(new Trace() {

				@Override
				public void trace(String stmt) {
					Log.d("DB", stmt);
				}
			});
		} catch (SQLite3.Exception e) {
			// Library exceptions are rethrown as Android's unchecked SQLiteException, so callers
			// need no checked handling.
			throw new SQLiteException(e.toString());
		}
		database = db;
		return db;
	}

	public static void rekey(String key) {
		try {
			database.rekey(key);
		} catch (SQLite3.Exception e) {
			Log.e("DB", "Exception [" + e.getMessage() + "]", e);
		}
	}

	public static Database getInstance() {
		// The file check means a database deleted from disk is recreated and reopened rather than
		// used through a stale handle.
		if (database == null || !new File(DB_FILE).exists()) {
			database = openDatabase();
		}
		return database;
	}

	public static void closeDB() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
		// Reached only after a successful close; a failed close throws first and leaves the handle
		// set.
		database = null;
	}

	public static void resetDB() {
		if (database != null) {
			closeDB();
		}
		// The table cache is cleared whether or not a handle was open, as the file is deleted
		// either way.
		SqliteTableRepository.clear();
		new File(DB_FILE).delete();
	}

	/*
	 * Deletes the existing models.db and extracts a new one from the
	 * resources.
	 */

	public static void resetModelsDB(Resources resources) {
		new File(DBManager.DB_LOCATION).delete();
		new DBManager(null).extractDatabase(DBManager.DB_LOCATION, resources);
	}
}
