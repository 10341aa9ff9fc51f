/*
 * Tests SimpleLog, set up from system properties naming the log file, level and stack-trace flag,
 * and SimpleLogCAD, set up from arguments and able to rotate its file. Each test writes into a
 * temporary folder and reads the log back with SFFiles.file2String. The properties are cleared
 * after every test so no configuration carries into the next one.
 */
package prirotor.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prirotor.io.SFFiles;

public class SimpleLogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearProperties() {
		System.clearProperty("debugfile");
		System.clearProperty("debuglevel");
		System.clearProperty("debugstacktrace");
	}

	/**
	 * setup reads the three properties just set, so they must be in place before it runs; the
	 * level is WARNING, which lets INFO messages drop out.
	 */
	private File setupFromConfig(boolean stackTrace) throws Exception {
		File log = new File(tmp.getRoot(), "test.log");
		System.setProperty("debugfile", log.getPath());
		System.setProperty("debuglevel", "" + SimpleLog.WARNING);
		System.setProperty("debugstacktrace", "" + stackTrace);
		SimpleLog.setup();
		assertTrue(SimpleLog.setupSucceeds());
		return log;
	}

	@Test
	public void writesLinesUpToTheLevelWithSourceLevelAndTimestamp() throws Exception {
		File log = setupFromConfig(false);
		SimpleLog.print("Src", SimpleLog.WARNING, "shown");
		// INFO, which the CAD test shows as level 3, is past the WARNING level 2 and must not
		// appear.
		SimpleLog.print("Src", SimpleLog.INFO, "hidden");
		SimpleLog.print("Src", SimpleLog.ERROR, "query failed", (Object) "SELECT 1");
		String text = SFFiles.file2String(log);
		// A line reads "[level] [source] [timestamp] message", with WARNING written as 2; the
		// group captures the timestamp.
		Matcher m = Pattern.compile("\\[2\\] \\[Src\\] \\[([^\\]]+)\\] shown").matcher(text);
		assertTrue(text, m.find());
		// The timestamp uses the German medium date-time format and must lie within a minute of
		// now.
		Date stamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMAN)
				.parse(m.group(1));
		assertTrue(Math.abs(System.currentTimeMillis() - stamp.getTime()) < 60000);
		assertFalse(text.contains("hidden"));
		// An extra object argument goes on its own line in parentheses after the message.
		assertTrue(text, text.contains("] query failed\n(SELECT 1)\n"));
	}

	@Test
	public void writesStackTraceOnlyWhenConfigured() throws Exception {
		File log = setupFromConfig(false);
		SimpleLog.print("Src", SimpleLog.ERROR, "failed", new IllegalStateException("boom"));
		String text = SFFiles.file2String(log);
		// Without the flag, a throwable is appended after a colon as its toString only.
		assertTrue(text.contains("failed: java.lang.IllegalStateException: boom"));
		assertFalse(text.contains("[Stack-Trace]"));

		// The file is deleted so the second run's text is checked on its own.
		log.delete();
		log = setupFromConfig(true);
		SimpleLog.print("Src", SimpleLog.ERROR, "failed", new IllegalStateException("boom"));
		text = SFFiles.file2String(log);
		assertTrue(text.contains("[Stack-Trace]"));
		// The trace frames must include this test class.
		assertTrue(text.contains("at prirotor.support.SimpleLogTest"));
	}

	@Test
	public void rotateLogRenamesWithTimestampAndGoesOnInNewFile() throws Exception {
		File log = new File(tmp.getRoot(), "cad.log");
		SimpleLogCAD.setup(log.getPath(), SimpleLog.INFO);
		SimpleLogCAD.print("Src", SimpleLog.INFO, "before");
		SimpleLogCAD.rotateLog();
		SimpleLogCAD.print("Src", SimpleLog.INFO, "after");

		File[] files = tmp.getRoot().listFiles();
		// After rotation the folder holds exactly two files: the renamed old log and the new live
		// one.
		assertEquals(2, files.length);
		File old = files[0].equals(log) ? files[1] : files[0];
		// The old name gets a suffix of eight digits, a hyphen and six digits.
		assertTrue(old.getName(), old.getName().matches("cad\\.log\\.\\d{8}-\\d{6}"));
		String oldText = SFFiles.file2String(old);
		assertTrue(oldText.contains("before"));
		assertFalse(oldText.contains("after"));
		String newText = SFFiles.file2String(log);
		assertTrue(newText.contains("after"));
		assertFalse(newText.contains("before"));
		// SimpleLogCAD puts a bracketed timestamp first and the level after it, the reverse of
		// SimpleLog's order.
		assertTrue(newText.matches("(?s)\\[\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] \\[3\\] .*"));
	}
}
