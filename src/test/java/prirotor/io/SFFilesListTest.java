package prirotor.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SFFilesListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String[] names(String[] paths) {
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
