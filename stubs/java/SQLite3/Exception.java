/*
 * Stand-in for the SQLite3 JNI wrapper's exception (a native library that no registry serves).
 */
package SQLite3;

public class Exception extends java.lang.Exception {

	public Exception(String message) {
		super(message);
	}
}
