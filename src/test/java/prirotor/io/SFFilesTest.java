package prirotor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SFFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	public void copyMoveAndTouch() throws Exception {
		File a = file("a.txt", "content");
		File b = new File(tmp.getRoot(), "b.txt");
		assertTrue(SFFiles.copyFile(a.getPath(), b.getPath()));
		assertEquals("content", SFFiles.file2String(b));
		File empty = file("empty", "");
		assertTrue(SFFiles.copyFile(empty.getPath(), b.getPath()));
		assertEquals(0, b.length());
		assertTrue(SFFiles.moveFile(empty.getPath(), new File(tmp.getRoot(), "moved").getPath()));
		assertFalse(empty.exists());
		assertTrue(new File(tmp.getRoot(), "moved").exists());

		File c = new File(tmp.getRoot(), "c.txt");
		assertTrue(SFFiles.moveFile(a.getPath(), c.getPath()));
		assertFalse(a.exists());
		assertEquals("content", SFFiles.file2String(c.getPath()));

		File touched = new File(tmp.getRoot(), "touched");
		assertTrue(SFFiles.touchFile(touched.getPath()));
		assertTrue(touched.exists());
		touched.setLastModified(1000000000000L);
		assertTrue(SFFiles.touchFile(touched));
		assertTrue(touched.lastModified() > 1000000000000L);
	}

	@Test
	public void deleteTree() throws Exception {
		File dir = new File(tmp.getRoot(), "dir");
		file("dir/a", "a");
		file("dir/sub/b", "b");
		assertFalse(SFFiles.delete(dir));
		assertTrue(dir.exists());
		assertTrue(SFFiles.delete(dir.getPath(), true));
		assertFalse(dir.exists());
	}

	@Test
	public void namesPathsAndChecks() throws Exception {
		assertEquals("name", SFFiles.nameWOSuffix("dir/name.tar.gz"));
		assertEquals("", SFFiles.nameWOSuffix(""));
		assertEquals("gz", SFFiles.getExtension("dir/name.tar.gz"));
		assertNull(SFFiles.getExtension("dir/name"));
		File root = tmp.getRoot();
		String inside = root.getAbsolutePath() + File.separator + "me" + File.separator + "file.txt";
		assertEquals("me" + File.separator + "file.txt", SFFiles.cropPath(inside, root));
		assertNull(SFFiles.cropPath("/elsewhere/file.txt", root));
		assertEquals("a/b", SFFiles.convertPath("a/b"));

		File f = file("f.txt", "12345");
		assertEquals(5, SFFiles.checkFile(f.getPath()));
		assertEquals(-1, SFFiles.checkFile(root));
		assertEquals(-1, SFFiles.checkFile(new File(root, "missing")));
		assertTrue(SFFiles.checkDir(root.getPath()));
		assertFalse(SFFiles.checkDir(f.getPath()));
		assertNull(SFFiles.file2String(file("empty", "")));
	}

	@Test
	public void streamCopyCopiesAllInChunks() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		SFFiles.streamCopy(new ByteArrayInputStream("0123456789".getBytes()), out, 3);
		assertEquals("0123456789", out.toString());

		out.reset(); // a remote stream that has nothing available before its data arrives
		SFFiles.streamCopy(new ByteArrayInputStream("0123456789".getBytes()) {
			public synchronized int available() {
				return 0;
			}
		}, out, 3);
		assertEquals("0123456789", out.toString());
	}

	@Test
	public void sfFiles11CopyAndCropPath() throws Exception {
		File a = file("a.bin", "\u0001\u0002abc");
		File b = new File(tmp.getRoot(), "b.bin");
		assertTrue(SFFiles11.copyFile(a.getPath(), b.getPath()));
		assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
		File root = tmp.getRoot();
		assertEquals("b.bin", SFFiles11.cropPath(b.getAbsolutePath(), root));
		assertNull(SFFiles11.cropPath("/elsewhere/b.bin", root));
	}

	private static String[] names(String[] paths) {
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new File(paths[i]).getName();
		}
		Arrays.sort(paths);
		return paths;
	}

	@Test
	public void listMatchesWildcardsAndSkipsDirectories() throws Exception {
		File dir = tmp.getRoot();
		String[] files = { "a.txt", "abc.txt", "abc.log", "aXc.dat", "ac.txt", "abbc.txt", "b.txt.bak" };
		for (int i = 0; i < files.length; i++) {
			new File(dir, files[i]).createNewFile();
		}
		new File(dir, "dir.txt").mkdir();
		assertEquals(Arrays.asList("a.txt", "abbc.txt", "abc.txt", "ac.txt"),
				Arrays.asList(names(SFFiles.list(dir, "*.txt"))));
		assertEquals(Arrays.asList("aXc.dat", "abc.log", "abc.txt"), Arrays.asList(names(SFFiles.list(dir, "a?c.*"))));
		assertEquals(7, SFFiles.listAll(dir).length);
	}
}
