/*
 * Stand-in for the SQLite3 JNI wrapper's statement trace (a native library that no registry serves).
 */
package SQLite3;

public interface Trace {
	void trace(String stmt);
}
