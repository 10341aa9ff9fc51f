package prirotor.support;

import java.text.DateFormat;
import java.util.Date;

/**
 * Timestamps for log lines and file names.
 */
public class SFTimestamp {
	
	/**
	 * Returns the current time formatted with the given format.
	 * @param format the format to use
	 * @return the formatted current time
	 */
	public static String now(DateFormat format) {
		synchronized (format) {
			return format.format(new Date());
		}
	}
}
