/*
 * Stand-in for the SQLite3 JNI wrapper (an encrypting SQLite build that no registry serves).
 * It hands the work to Android's own android.database.sqlite. key and rekey are accepted but
 * cannot encrypt here: the database file is plain SQLite.
 */
package SQLite3;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class Database {
	private SQLiteDatabase db;
	private Trace trace;

	public void open(String file, int mode) throws Exception {
		try {
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (SQLiteException e) {
			throw new Exception(e.getMessage());
		}
	}

	public void key(String key) throws Exception {
	}

	public void rekey(String key) throws Exception {
	}

	public void trace(Trace trace) {
		this.trace = trace;
	}

	public void close() throws Exception {
		if (db != null) {
			db.close();
		}
		db = null;
	}

	public long last_insert_rowid() {
		return DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
	}

	/** Runs every statement in sql; the rows of a query go to cb, which may be null. */
	public void exec(String sql, Callback cb) throws Exception {
		if (db == null) {
			throw new Exception("database not open");
		}
		for (String statement : split(sql)) {
			if (trace != null) {
				trace.trace(statement);
			}
			try {
				int type = DatabaseUtils.getSqlStatementType(statement);
				if (type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA) {
					query(statement, cb);
				} else {
					db.execSQL(statement);
				}
			} catch (SQLiteException e) {
				throw new Exception(e.getMessage());
			}
		}
	}

	/** As exec(sql, cb), after each %q in sql takes the next of args with its quotes doubled. */
	public void exec(String sql, Callback cb, String[] args) throws Exception {
		StringBuilder filled = new StringBuilder();
		int next = 0;
		for (int i = 0; i < sql.length(); i++) {
			if (sql.startsWith("%q", i) && next < args.length) {
				filled.append(args[next] == null ? "" : args[next].replace("'", "''"));
				next++;
				i++;
			} else {
				filled.append(sql.charAt(i));
			}
		}
		exec(filled.toString(), cb);
	}

	private void query(String statement, Callback cb) {
		Cursor cursor = db.rawQuery(statement, null);
		try {
			if (cb != null) {
				cb.columns(cursor.getColumnNames());
			}
			while (cursor.moveToNext() && cb != null) {
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				if (cb.newrow(row)) {
					break;
				}
			}
		} finally {
			cursor.close();
		}
	}

	/** Splits sql at each semicolon that stands outside quotes, dropping empty statements. */
	private static List<String> split(String sql) {
		List<String> statements = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		char quote = 0;
		for (char c : sql.toCharArray()) {
			if (quote == 0 && (c == '\'' || c == '"')) {
				quote = c;
			} else if (c == quote) {
				quote = 0;
			}
			if (c == ';' && quote == 0) {
				add(statements, current);
			} else {
				current.append(c);
			}
		}
		add(statements, current);
		return statements;
	}

	private static void add(List<String> statements, StringBuilder current) {
		if (current.toString().trim().length() > 0) {
			statements.add(current.toString().trim());
		}
		current.setLength(0);
	}
}
