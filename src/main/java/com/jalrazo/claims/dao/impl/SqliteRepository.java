/*
 * Maps one domain type to one table, with every SQL statement held as a string resource id that is
 * resolved through the Resources given to setResources, so that call must come before any other
 * use. All statements run on SqliteHelper's shared handle. Inserts, updates and finds first make
 * sure the table exists, either creating it or, when it is already there, applying one-time data
 * patches. Query rows arrive through SelectCallback, and each row fills a new instance built by
 * reflection through setValues. Library exceptions surface as SQLiteException.
 */
package com.jalrazo.claims.dao.impl;

import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class SqliteRepository<D extends DomainObject> implements Repository<D> {
	private static final String LOG_TYPE = "SqliteRepository";
	private Class<D> clazz;
	private String table;
	/**
	 * Each sql* field is a resource id, not SQL text; it is looked up on every use.
	 */
	private int sqlCreate;
	private int sqlInsert;
	private int sqlUpdate;
	private int sqlSelectAll;
	private int sqlSelectOne;
	private int sqlDeleteOne;
	private int sqlDeleteAll;
	private Resources resources;

	public SqliteRepository(Class<D> clazz, String table, int sqlCreate,
			int sqlInsert, int sqlUpdate, int sqlSelectAll, int sqlSelectOne,
			int sqlDeleteOne, int sqlDeleteAll) {
		super();
		this.clazz = clazz;
		this.table = table;
		this.sqlCreate = sqlCreate;
		this.sqlInsert = sqlInsert;
		this.sqlUpdate = sqlUpdate;
		this.sqlSelectAll = sqlSelectAll;
		this.sqlSelectOne = sqlSelectOne;
		this.sqlDeleteOne = sqlDeleteOne;
		this.sqlDeleteAll = sqlDeleteAll;
	}

	@Override
	public String toString() {
		// Needs resources to be set, since every statement is read from them here.
		return String
				.format("[table=%s, \nCREATE=%s\nINSERT=%s\nUPDATE=%s\nSELECT ALL=%s\nSELECT ONE=%s\nSELECT ALL=%s]",
						table, resources.getString(sqlCreate),
						resources.getString(sqlInsert),
						resources.getString(sqlUpdate),
						resources.getString(sqlSelectAll),
						resources.getString(sqlSelectOne),
						resources.getString(sqlDeleteAll));
	}

	/**
	 * Table names come from SqliteTableRepository's cache; after a CREATE the cache is marked
	 * dirty so the next check rereads sqlite_master.
	 */
	void createTableIfNeeded() throws SQLite3.Exception {
		Collection<String> allTables = SqliteTableRepository.allTables();
		boolean doesContain = allTables.contains(table);
		Log.d(LOG_TYPE, "Table: " + table + " exist? " + doesContain);
		if (doesContain) {
			checkUpgrade(allTables);
		} else {
			String sql = resources.getString(sqlCreate);
			Log.d(LOG_TYPE, sql);
			SqliteHelper.getInstance().exec(sql, null);
			SqliteTableRepository.setTablesDirty();
		}
	}

	/**
	 * Runs whenever any existing table is checked, so each patch is keyed on the table name it
	 * touches rather than on this repository's table; a patch runs only while its check query
	 * reports zero.
	 */
	private void checkUpgrade(Collection<String> allTables) throws SQLite3.Exception {

		// Upgrade the ClaimPhones table to handle District of Columbia.

		if (allTables.contains("ClaimPhones")
				&& !hasUpgraded(resources
						.getString(R.string.HAS_DISTRICT_OF_COLUMBIA_ClaimPhones_UPGRADED))) {
			upgrade(R.string.DISTRICT_OF_COLUMBIA_ClaimPhones_PATCH);
			SqliteHelper.resetModelsDB(resources);
		}

		// Add District of Columbia to the States table

		if (allTables.contains("States")
				&& !hasUpgraded(resources
						.getString(R.string.HAS_DISTRICT_OF_COLUMBIA_States_UPGRADED))) {
			upgrade(R.string.DISTRICT_OF_COLUMBIA_STATES_PATCH);
		}
	}

	/**
	 * The check query's first column of the first row is read as a count: "0" means not yet
	 * applied and returns false, while "1" returns true.
	 */
	private boolean hasUpgraded(String sql) throws SQLite3.Exception {
		final List<String> dcClaimPhones = new ArrayList<String>();
		SqliteHelper.getInstance().exec(sql, new SelectCallback() {
			@Override
			public boolean newrow(String[] rowdata) {
				dcClaimPhones.add(rowdata[0]);
				return false;
			}
		});

		return (Integer.parseInt(dcClaimPhones.get(0)) > 0);
	}

	/**
	 * A failed patch is only logged, so its check still reports zero and the patch is tried again
	 * at the next table check.
	 */
	private void upgrade(int patch) {

		try {
			String patchSQL = resources.getString(patch);
			Log.d("patch", patchSQL);
			SqliteHelper.getInstance().exec(patchSQL, null);
		} catch (SQLite3.Exception ex) {
			Log.e("patch failed", ex.getMessage());
		}
	}

	@Override
	public long insert(D domainObject) {
		try {
			String sql = resources.getString(sqlInsert);
			Log.d("Inserting ", sql);
			// Called before exec because an insert may be the first use of the table.
			createTableIfNeeded();
			String[] params = domainObject.getValues();
			Log.d(LOG_TYPE, Arrays.deepToString(params));
			SqliteHelper.getInstance().exec(sql, null, params);
			// The new id is read from the shared handle straight after the insert and written
			// back, so inserted() can route later saves to update.
			long result = SqliteHelper.getInstance().last_insert_rowid();
			domainObject.setId(result);
			return result;
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void update(D domainObject) {
		try {
			String sql = resources.getString(sqlUpdate);
			String[] params = domainObject.getValues();
			Log.d(LOG_TYPE, sql);
			Log.d(LOG_TYPE, Arrays.deepToString(params));
			createTableIfNeeded();
			SqliteHelper.getInstance().exec(sql, null, domainObject.getValues());
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void insertOrUpdate(D domainObject) {
		// inserted() decides between the two paths; an object saved once through insert takes the
		// update path afterwards.
		if (domainObject.inserted()) {
			update(domainObject);
		} else {
			insert(domainObject);
		}
	}

	@Override
	public D findOne() {
		// Looks up the first row, id 1, and keeps that id; null when there is no such row.
		D result = findOne(1);
		if (result != null) {
			result.setId(1);
		}
		return result;
	}

	@Override
	public D findOne(long id) {
		try {
			createTableIfNeeded();
			final D result = newInstance();
			// The flag tells "no row" apart from a row with empty fields; when the callback never
			// fires, null is returned even though an instance was built.
			final AtomicBoolean loaded = new AtomicBoolean(false);
			String sql = resources.getString(sqlSelectOne);
			Log.d(LOG_TYPE, "findOne " + id + "\n" + sql);
			SqliteHelper.getInstance().exec(sql, new SelectCallback() {
				@Override
				public boolean newrow(String[] rowdata) {
					result.setValues(rowdata);
					loaded.set(true);
					return false;
				}
			}, new String[] { id + "" });
			Log.d(LOG_TYPE, "loaded: " + loaded.get());
			result.setResources(resources);
			return loaded.get() ? result : null;
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public List<D> findAll() {
		return findAll("", new Object[] {});
	}

	@Override
	public List<D> findAll(String query, Object... params) {
		try {
			createTableIfNeeded();
			final List<D> results = new ArrayList<D>();
			// The query text is appended to the SELECT ALL statement and filled by String.format;
			// for example " WHERE Name = '%s'" with "O'Hara" becomes " WHERE Name = 'O''Hara'". An
			// empty query leaves the statement unchanged.
			String sql = resources.getString(sqlSelectAll)
					+ String.format(query, escapeParams(params));
			Log.d(LOG_TYPE, sql);
			SqliteHelper.getInstance().exec(sql, new SelectCallback() {
				@Override
				public boolean newrow(String[] rowdata) {
					D result = newInstance();
					result.setValues(rowdata);
					results.add(result);
					return false;
				}
			});
			return results;
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * Only String arguments are altered, by doubling each single quote; other values pass through
	 * as they are, and a null array gives null.
	 */
	private static Object[] escapeParams(Object... params) {
		if (params == null) {
			return null;
		}
		Object[] escaped = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			escaped[i] = params[i] instanceof String ? ((String) params[i])
					.replace("'", "''") : params[i];
		}
		return escaped;
	}

	/**
	 * The domain class needs a no-argument constructor that reflection can reach; failures are
	 * wrapped as SQLiteException.
	 */
	private D newInstance() {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new SQLiteException(e.toString());
		} catch (IllegalAccessException e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void deleteOne(long id) {
		try {
			// Deletes do not call createTableIfNeeded, so on a missing table the library error
			// surfaces as SQLiteException.
			SqliteHelper.getInstance().exec(resources.getString(sqlDeleteOne),
					null, new String[] { id + "" });
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void deleteAll() {
		deleteAll("", new Object[] {});
	}

	@Override
	public void deleteAll(String query, Object... params) {
		try {
			// Builds the statement the same way as findAll: the formatted, escaped query is
			// appended to the DELETE ALL statement.
			SqliteHelper.getInstance().exec(
					resources.getString(sqlDeleteAll)
							+ String.format(query, escapeParams(params)), null);
		} catch (SQLite3.Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void setResources(Resources resources) {
		this.resources = resources;
	}

	@Override
	public D findOne(String query, Object... params) {
		// Loads every match and keeps the first, or returns null when there is none.
		List<D> results = findAll(query, params);
		return results.isEmpty() ? null : results.get(0);
	}
}
