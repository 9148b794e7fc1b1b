/*
 * Stand-in for the SQLite3 JNI wrapper's row callback (a native library that no registry serves).
 */
package SQLite3;

public interface Callback {
	void columns(String[] coldata);

	void types(String[] types);

	/** Returning true stops the query. */
	boolean newrow(String[] rowdata);
}
