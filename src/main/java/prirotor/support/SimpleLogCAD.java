package prirotor.support;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Simple class to log messages to a file. Each log message contains a timestamp, a level
 * and a string message. Writing to the logfile is synchronized and the logfile can be
 * rotated.
 * When the logfile cannot be opened or no logfile was specified all messages go to
 * <code>STDERR</code>.<br>
 * The logging method takes the current debuglevel into account. If a message's level is
 * numerically higher than the current debuglevel the message won't be shown.<br>
 * Debug levels and their numerical values are:<br>
 * <ul>
 * <li><code>ERROR = 1</code>
 * <li><code>WARNING = 2</code>
 * <li><code>INFO = 3</code>
 * <li><code>DETAIL = 4</code>
 * <br></ul>
 * There are functions that append an optional throwable and/or a detail (Object) to the
 * output.<br>
 * If the throwable is given and if in the setup DebugStackTrace is set to true the stack
 * trace of the exception is also written to the logfile.<br>
 * If a detail (Object) is given the toString() method of that object is called, written
 * on a new line and enclosed in parentheses.
 * 
 */
public class SimpleLogCAD extends SimpleLog {
	/**
	 * print and rotateLog share this monitor, so lines from different threads do not interleave
	 * and nothing is written while the file is being reopened.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Rotated files get a 15-character suffix that sorts in time order.
	 */
	private static DateFormat logfileFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
	/**
	 * SimpleDateFormat is not thread-safe. Both formats are used only while LOCK is held.
	 */
	private static DateFormat logFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
	
	/**
	 * This method renames the current logfile with a timestamp suffix and reopens a new
	 * logfile under the original name.
	 */
	public static void rotateLog() {
		// Rotation only happens once a logfile has been opened; with stderr output it does
		// nothing.
		if (file != null && out != null && FileName != null) {
			synchronized (LOCK) {
				try {
					// Java monitors are reentrant, so print can take LOCK again here. This line
					// goes to the old file, and the matching line after reopening goes to the new
					// one.
					print(Source, INFO, "Reopening logfile.");
					out.close();
					file.close();
					File source = new File(FileName);
					String newFileName = FileName + "." + SFTimestamp.now(logfileFormat);
					// The result of renameTo is not checked. If the rename does not happen, the
					// new writer appends to the same file.
					source.renameTo(new File(newFileName));
					file = new FileWriter(FileName, true);
					out = new PrintWriter(file);
					print(Source, INFO, "Reopening logfile.");
				} catch (Exception e) {
					stderr.println("Error while reopening logfile: " + e);
					// After a failure, later messages go to stderr.
					out = stderr;
				}
			}
		}
	}
	
	/**
	 * This method adds a log line (message) without detail to the logfile.
	 * @param aSource Name of the caller
	 * @param dbDebuglevel requested debuglevel for this message
	 * @param msg Message
	 */
	public static void print(String aSource, int dbDebuglevel, String msg) {
		// Static methods hide rather than override, so calls made through SimpleLog.print use the
		// unsynchronized versions and the other line format. aSource is not written here.
		if (dbDebuglevel <= Debuglevel) {
			synchronized (LOCK) {
				out.println("[" + SFTimestamp.now(logFormat) + "] [" + dbDebuglevel + "] " + msg);
				out.flush();
			}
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
			synchronized (LOCK) {
				out.println("[" + SFTimestamp.now(logFormat) + "] [" + dbDebuglevel + "] " + msg);
				if (detail != null) out.println("(" + detail.toString() + ")");
				out.flush();
			}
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
			synchronized (LOCK) {
				// Unlike SimpleLog, there is no space after the colon.
				out.println("[" + SFTimestamp.now(logFormat) + "] [" + dbDebuglevel + "] " + msg + ":" + e);
				if (DebugStackTrace && e != null) {
					out.println("[Stack-Trace]");
					e.printStackTrace(out);
				}
				out.flush();
			}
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
			synchronized (LOCK) {
				out.println("[" + SFTimestamp.now(logFormat) + "] [" + dbDebuglevel + "] " + msg + ":" + e);
				if (detail != null) out.println("(" + detail.toString() + ")");
				if (DebugStackTrace && e != null) {
					out.println("[Stack-Trace]");
					e.printStackTrace(out);
				}
				out.flush();
			}
		}
	}
}
