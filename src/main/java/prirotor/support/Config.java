package prirotor.support;

/**
 * The logging settings read by <code>SimpleLog.setup()</code>. Each is taken from a Java
 * system property: <code>debugfile</code> (default "": log to STDERR),
 * <code>debuglevel</code> (default 0) and <code>debugstacktrace</code> (default false).
 */
public class Config {
	
	/**
	 * @return name of the logfile, "" for STDERR
	 */
	public static String getDebugfile() {
		return System.getProperty("debugfile", "");
	}
	
	/**
	 * @return the debuglevel (see <code>SimpleLog</code>)
	 */
	public static int getDebuglevel() {
		return Integer.getInteger("debuglevel", 0).intValue();
	}
	
	/**
	 * @return true if stack traces are written to the logfile
	 */
	public static boolean getDebugStackTrace() {
		return Boolean.getBoolean("debugstacktrace");
	}
}
