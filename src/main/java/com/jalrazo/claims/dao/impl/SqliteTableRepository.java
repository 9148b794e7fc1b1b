/*
 * Caches the table names read from sqlite_master, and builds index maps between the full state
 * list in resources and the smaller set of states present in ClaimPhones. The table cache is
 * reloaded on demand after clear or setTablesDirty empties it. The state list and both maps are
 * built once and then kept for the life of the process.
 */
package com.jalrazo.claims.dao.impl;

import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalrazo.claims.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SqliteTableRepository {
	private static Collection<String> tables = null;
	static List<String> completeList;
	public static int[] completeToPartial;
	public static int[] partialToComplete;
	public static String[] partialStateList;

	/**
	 * Loads the names on the first call after the cache is emptied and reuses them until the next
	 * clear.
	 */
	static Collection<String> allTables() {
		synchronized (SqliteTableRepository.class) {
			if (tables == null) {
				try {
					tables = selectTables();
				} catch (SQLite3.Exception e) {
					throw new SQLiteException(e.toString());
				}
			}
			return tables;
		}
	}

	public static void clear() {
		tables = null;
	}

	public static void setTablesDirty() {
		tables = null;
	}

	private static Collection<String> selectTables() throws SQLite3.Exception {
		final Collection<String> result = new ArrayList<String>();
		SqliteHelper.getInstance().exec(
				"SELECT tbl_name FROM sqlite_master " + "WHERE type = 'table'",
				new SelectCallback() {
					@Override
					public boolean newrow(String[] rowdata) {
						result.add(rowdata[0]);
						return false;
					}
				});
		return result;
	}

	/*
	 * Select distinct states from ClaimPhones table, Then regenerate the
	 * helper- maps
	 * 
	 * They based on the states table , so that we can convert back and forth
	 * between the smaller structure ClaimPhones table
	 */
	public static String[] selectStatesCoveredByClaimPhone(
			final Resources resource) {
		// Once built, the list is returned as-is, even after the database is reset.
		if (partialStateList != null) {
			return partialStateList;
		} else {
			final ArrayList<String> result = new ArrayList<String>();
			// Slot 0 is a blank entry, so real states start at partial index 1, which is the
			// starting value of the callback's counter.
			result.add("");
			makeMaps(resource);
			try {
				SqliteHelper.getInstance().exec(
						"SELECT DISTINCT State FROM ClaimPhones",
						new SelectCallback() {
							private int i = 1;

							@Override
							public boolean newrow(String[] rowdata) {
								result.add(rowdata[0]);
								int index = completeList.indexOf(rowdata[0]);
								// Example: if the first distinct state sits at index 7 of the full
								// list, partialToComplete[1] becomes 7 and completeToPartial[7]
								// becomes 1.
								partialToComplete[i] = index;
								completeToPartial[index] = i++;
								return false;
							}
						});
				partialStateList = new String[result.size()];
				result.toArray(partialStateList);
			} catch (SQLite3.Exception e) {
				throw new SQLiteException(e.toString());
			}
			return partialStateList;
		}
	}

	/**
	 * Both arrays are sized to the full state list; entries never set by a ClaimPhones row stay 0.
	 */
	public static void makeMaps(Resources resource) {
		if (completeList == null) {
			completeList = Arrays.asList(resource.getStringArray(R.array.state));
			Log.d("statelength", ((Integer) completeList.size()).toString());
			completeToPartial = new int[completeList.size()];
			partialToComplete = new int[completeList.size()];
		}
	}
}
