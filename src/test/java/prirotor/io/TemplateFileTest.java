/*
 * Uses a JUnit temporary folder, removed after each test, for template files and for the folder
 * tree that Filetest.main creates.
 */
package prirotor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TemplateFile, IOUtils and the Filetest program. */
public class TemplateFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parseReplacesWholeWords() throws Exception {
		File template = tmp.newFile();
		Files.write(template.toPath(), "Dear  NAME ,\nyour NAMES order\tNAME\n".getBytes());
		Vector keys = new Vector(Arrays.asList("NAME", "order"));
		Vector vals = new Vector(Arrays.asList("Bob", "parcel"));
		// Runs of whitespace collapse to one space and every token is followed by a space, so each
		// line ends " \n". Only whole tokens are replaced, so NAMES stays and the tab-separated
		// NAME becomes Bob.
		assertEquals("Dear Bob , \nyour NAMES parcel Bob \n", TemplateFile.parse(template.getPath(), keys, vals));
		try {
			// A missing template must raise IOException rather than return text.
			TemplateFile.parse(new File(tmp.getRoot(), "missing").getPath(), keys, vals);
			fail();
		} catch (IOException e) {
			// expected
		}
	}

	@Test
	public void cStyleByteArrays() {
		// stringToByteArray appends a zero terminator, and byteArrayToString stops at the first
		// zero byte or reads the whole array if there is none.
		assertArrayEquals(new byte[] { 'a', 'b', 0 }, IOUtils.stringToByteArray("ab"));
		assertEquals("hi", IOUtils.byteArrayToString(new byte[] { 'h', 'i', 0, 'x' }));
		assertEquals("hix", IOUtils.byteArrayToString(new byte[] { 'h', 'i', 'x' }));
		Object o = new Object();
		// copyObject on a plain Object hands back the very same instance.
		assertSame(o, IOUtils.copyObject(o));
	}

	@Test
	public void filetestMainCreatesFolderAndFile() throws Exception {
		// Neither "new" nor "dir" exists yet, so Filetest must create both levels before writing
		// test1.test.
		File dir = new File(tmp.getRoot(), "new/dir");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Filetest.main(new String[] { dir.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertEquals(true, new File(dir, "test1.test").isFile());
		String text = out.toString();
		// The printed lines end with "\n", not with the platform line separator.
		assertEquals(true, text.contains("directory.getName: dir\n"));
		assertEquals(true, text.contains("file.getName: test1.test\n"));
		assertEquals(true, text.contains("file.getParent: " + dir.getPath() + "\n"));
	}
}
