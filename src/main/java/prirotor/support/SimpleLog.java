package prirotor.support;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Locale;

/**
 * Simple class to log messages to a file. Each log message contains a timestamp, a
 * level and a string message. When the logfile cannot be opened or no logfile was
 * specified all messages go to <code>STDERR</code>.<br>
 * The logging method takes the current debuglevel into account. If a message's level is
 * numerically higher than the current debuglevel the message won't be shown.<br>
 * Debug levels and their numerical values are:<br>
 * <ul>
 * <li><code>ERROR = 1</code>
 * <li><code>WARNING = 2</code>
 * <li><code>INFO = 3</code>
 * <li><code>DETAIL = 4</code>
 * <li><code>STATUS = 0</code>
 * <br></ul>
 * There are functions that append an optional Throwable and/or a detail (Object) to the
 * output.<br>
 * If the Throwable is given and if in the setup DebugStackTrace is set to true the stack
 * trace of the exception is also written to the logfile.<br>
 * If a detail (Object) is given the toString() method of that Object is called, written
 * on a new line and enclosed in parentheses. Use a detail to add SQL queries or other
 * detailed information to your log file.
 * 
 */
public class SimpleLog {
	/**
	 * STATUS and NONE share the value 0. A message at level 0 passes the level check whenever
	 * Debuglevel is 0 or more, so STATUS lines are printed even at NONE.
	 */
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int DETAIL = 4;
	public static final int STATUS = 0;
	public static final int NONE = 0;
	
	/**
	 * Until setup runs, only level-0 messages are printed.
	 */
	protected static int Debuglevel = NONE;
	protected static boolean DebugStackTrace = false;
	protected static FileWriter file;
	protected static PrintWriter stderr = new PrintWriter(System.err);
	/**
	 * out starts as stderr so that print works before setup. The identity comparison in setup
	 * relies on stderr staying this one instance.
	 */
	protected static PrintWriter out = stderr;
	protected static String Source = "Log";
	protected static String FileName;
	protected static DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
			new Locale("de", "DE"));
	
	protected static boolean setupSucceeds = false;
	
	/**
	 * This does the basic setup with the values taken from <code>Config</code>. You must
	 * call this method before logging.<br>
	 * If the logfilename is an empty string or cannot be opened the logfile will be
	 * STDERR.<br>
	 */
	public static void setup() {
		setup(Config.getDebugfile(), Config.getDebuglevel(), Config.getDebugStackTrace());
	}
	
	/**
	 * This does the basic setup. You must call this method before logging.<br>
	 * If the logfilename is an empty string or cannot be opened the logfile will be
	 * STDERR.<br>
	 * @param aDebugfile Name of the logfile
	 * @param aDebuglevel debuglevel (see above)
	 */
	public static void setup(String aDebugfile, int aDebuglevel) {
		setup(aDebugfile, aDebuglevel, false);
	}
	
	/**
	 * This does the basic setup. You must call this method before logging.<br>
	 * If the logfilename is an empty string or cannot be opened the logfile will be
	 * STDERR.<br>
	 * (Default Locale is German)
	 * @param aDebugFile Name of the logfile
	 * @param aDebuglevel debuglevel (see above)
	 * @param aDebugStackTrace true prints stack traces to log file, false doesn't
	 */
	public static void setup(String aDebugFile, int aDebuglevel, boolean aDebugStackTrace) {
		setup(aDebugFile, aDebuglevel, aDebugStackTrace, Locale.GERMAN);
	}
	
	/**
	 * This does the basic setup. You must call this method before logging.<br>
	 * If the logfilename is an empty string or cannot be opened the logfile will be
	 * STDERR.<br>
	 * @param aDebugFile Name of the logfile
	 * @param aDebuglevel debuglevel (see above)
	 * @param aDebugStackTrace true prints stack traces to log file, false doesn't
	 * @param locale The locale to use to format date and time
	 */
	public static void setup(String aDebugFile, int aDebuglevel, boolean aDebugStackTrace, Locale locale) {
		Debuglevel = aDebuglevel;
		DebugStackTrace = aDebugStackTrace;
		formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		FileName = aDebugFile;
		// A previously opened logfile is closed before a new one is opened. stderr itself is never
		// closed here.
		if (out != stderr) {
			out.close();
			file = null;
		}
		// A null or empty name sends output to stderr and leaves setupSucceeds false.
		if (aDebugFile == null || aDebugFile.equals("")) {
			out = stderr;
			setupSucceeds = false;
			return;
		}
		try {
			// Append mode keeps the lines already in an existing logfile.
			file = new FileWriter(aDebugFile, true);
			out = new PrintWriter(file);
			setupSucceeds = true;
		} catch (Exception e) {
			stderr.println("Error while opening logfile: " + e);
			try {
				// Whatever failed, output falls back to stderr.
				out = stderr;
			} catch (Exception ee) {
			}
			setupSucceeds = false;
		}
	}
	
	/**
	 * Changes filtering and stack-trace output without reopening or switching the logfile.
	 */
	protected static void changeSetup(int aDebuglevel, boolean aDebugStackTrace) {
		Debuglevel = aDebuglevel;
		DebugStackTrace = aDebugStackTrace;
	}
	
	/**
	 * This method closes the logfile before the object is garbage collected.
	 * @throws java.lang.Throwable original Thowable
	 */
	protected void finalize() throws Throwable {
		// out and file are static, so finalizing any instance closes the writer shared by every
		// caller. The closing message is written first, while the writer is still open.
		try {
			print(Source, INFO, "Closing logfile.");
			if (out != null) out.close();
			if (file != null) file.close();
		} catch (Exception e) {
			stderr.println("Error while closing logfile: " + e);
		}
		super.finalize();
	}
	
	/**
	 * This method adds a log line (message) without detail to the logfile.
	 * @param aSource Name of the caller
	 * @param dbDebuglevel requested debuglevel for this message
	 * @param msg Message
	 */
	public static void print(String aSource, int dbDebuglevel, String msg) {
		// A message is shown when its level is at most Debuglevel. For example, Debuglevel INFO
		// (3) shows levels 0 to 3 and hides DETAIL (4).
		if (dbDebuglevel <= Debuglevel) {
			out.println("[" + dbDebuglevel + "] [" + aSource + "] [" + SFTimestamp.now(formatter) + "] " + msg);
			// Flushing after every message keeps the file current if the process ends abruptly.
			out.flush();
		}
	}
	
	/**
	 * This method adds a log line (message) with detail to the logfile.
	 * @param aSource Name of the caller
	 * @param dbDebuglevel requested debuglevel for this message
	 * @param msg Message
	 * @param detail Object to be appended (the toString() method will be called in this
	 *        object)
	 */
	public static void print(String aSource, int dbDebuglevel, String msg, Object detail) {
		if (dbDebuglevel <= Debuglevel) {
			out.println("[" + dbDebuglevel + "] [" + aSource + "] [" + SFTimestamp.now(formatter) + "] " + msg);
			if (detail != null) out.println("(" + detail.toString() + ")");
			out.flush();
		}
	}
	
	/**
	 * This method adds a log line (message) with exception to the logfile. If
	 * DebugStackTrace was set to true the stack trace is printed to the logfile as well.
	 * @param aSource Name of the caller
	 * @param dbDebuglevel requested debuglevel for this message
	 * @param msg Message
	 * @param e Exception
	 */
	public static void print(String aSource, int dbDebuglevel, String msg, Throwable e) {
		if (dbDebuglevel <= Debuglevel) {
			// The Throwable is joined by string concatenation, so a null e prints as "null" and no
			// stack trace follows.
			out.println("[" + dbDebuglevel + "] [" + aSource + "] [" + SFTimestamp.now(formatter) + "] " + msg + ": "
					+ e);
			if (DebugStackTrace && e != null) {
				out.println("[Stack-Trace]");
				e.printStackTrace(out);
			}
			out.flush();
		}
	}
	
	/**
	 * This method adds a log line (message) with detail and exception to the logfile. If
	 * DebugStackTrace was set to true the stack trace is printed to the logfile as well.
	 * @param aSource Name of the caller
	 * @param dbDebuglevel requested debuglevel for this message
	 * @param msg Message
	 * @param detail Object to be appended (the toString() method will be called in this
	 *        object)
	 * @param e Exception
	 */
	public static void print(String aSource, int dbDebuglevel, String msg, Object detail, Throwable e) {
		if (dbDebuglevel <= Debuglevel) {
			out.println("[" + dbDebuglevel + "] [" + aSource + "] [" + SFTimestamp.now(formatter) + "] " + msg + ": "
					+ e);
			if (detail != null) out.println("(" + detail.toString() + ")");
			if (DebugStackTrace && e != null) {
				out.println("[Stack-Trace]");
				e.printStackTrace(out);
			}
			out.flush();
		}
	}
	
	/**
	 * Translates the stack trace of a Throwable into a String.
	 * @param e Exception
	 * @return stacktrace as string
	 */
	public static final String stackTrace(Throwable e) {
		// A null e throws inside the try, so the caller gets the fallback text instead of an
		// exception.
		StringBuffer tmp_string = new StringBuffer();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// printStackTrace writes through println, so the autoflush writer has pushed
			// everything into baos before toString runs.
			e.printStackTrace(new PrintWriter(baos, true));
			tmp_string.append(baos.toString());
		} catch (Exception ex) {
			tmp_string.append("Could not build up exception string");
		}
		return tmp_string.toString();
	}
	
	public static final boolean setupSucceeds() {
		return setupSucceeds;
	}
}
