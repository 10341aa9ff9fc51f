/*
 * Checks that SFSystem.exec runs an external program, returns its exit value and writes each
 * output line with a "Stdout: " or "Stderr: " prefix, either to System.out or to a given stream.
 */
package prirotor.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

public class SFSystemTest {

	@Test
	public void execSplitsTheCommandLineAndPrintsToStdout() throws Exception {
		// The real System.out is kept so the finally block restores it even if exec throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// The double space must not yield an empty argument, or echo would print an extra
			// leading space.
			assertEquals(0, SFSystem.exec("echo  hello world"));
		} finally {
			System.setOut(stdout);
		}
		assertEquals("Stdout: hello world" + System.lineSeparator(), out.toString());
	}

	@Test
	public void execReturnsExitValueWithAllOutput() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The array form passes "sh -c" its script unsplit, and both output streams go to the one
		// given PrintStream.
		assertEquals(3, SFSystem.exec(new String[] { "sh", "-c", "echo out; echo err >&2; exit 3" },
				new PrintStream(out, true)));
		String text = out.toString();
		assertTrue(text, text.contains("Stdout: out"));
		assertTrue(text, text.contains("Stderr: err"));
	}

	@Test
	public void execOfMissingProgramFails() {
		try {
			SFSystem.exec("no-such-program-here");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("no-such-program-here"));
		}
	}
}
