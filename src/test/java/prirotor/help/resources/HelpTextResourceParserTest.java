/*
 * Writes small HTML pages into a temporary folder and checks what the parser extracts from their
 * comment tags: home, toc, bookmark, index and keywords. A bookmark's target is the page URL plus
 * the anchor that follows its tag. The provider built from the parser sorts the bookmarks
 * numerically by their bracketed order numbers and pads those numbers to two digits, so "/[2]Two"
 * comes back as "/[02]Two". The tests also cover lookups by path and by URL, parent lookups, and a
 * provider given its bookmarks directly.
 */
package prirotor.help.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpTextResourceParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bookmarksIndexKeywordsHomeTocAndParents() throws Exception {
		File sub = tmp.newFolder("sub");
		// The home page holds bookmarks numbered 10, 2 and 2/1, so the order must be numeric, with
		// 10 after 2, and not textual.
		Files.write(new File(tmp.getRoot(), "a.html").toPath(), ("<html><body><!-- home=yes -->\n"
				+ "<!-- bookmark=/[10]Ten --><!-- keywords=ten, many --><a name=\"ten\"></a><p>ten</p>\n"
				+ "<!-- bookmark=/[2]Two --><!-- index=Numbers --><a name=\"two\"></a>\n"
				+ "<!-- bookmark=/[2]Two/[1]Sub --><!-- index=Numbers/Sub --><!-- keywords=sub --><a name=\"sub\"></a>\n"
				+ "</body></html>").getBytes());
		// The second page lies in a sub folder, and the assertions on its toc and bookmark need
		// the parser to descend into it.
		Files.write(new File(sub, "b.html").toPath(), ("<html><!-- toc=yes -->\n"
				+ "<!-- bookmark=/[1]One --><!-- keywords=one --><a name=\"one\"></a></html>").getBytes());
		HelpTextResourceParser parser = new HelpTextResourceParser();
		parser.startDirectoryParsing(tmp.getRoot().toURI().toURL());
		String a = new File(tmp.getRoot(), "a.html").toURI().toURL().toString();
		String b = new File(sub, "b.html").toURI().toURL().toString();

		assertEquals(a, parser.getHome());
		assertEquals(b, parser.getTOC());
		// Each index row holds the index path and the target URL; "Numbers/Sub" is in row 1 and
		// points at the anchor that follows its tag.
		String[][] indices = parser.getIndices();
		assertEquals(2, indices.length);
		assertEquals("Numbers/Sub", indices[1][0]);
		assertEquals(a + "#sub", indices[1][1]);

		HelpTextResourceProvider provider = new HelpTextResourceProvider(parser);
		Bookmark[] marks = provider.getBookMarks();
		// Sorted by number: One (1), Two (2), then its child Two/Sub, and last Ten (10), each
		// number padded to two digits.
		String[] paths = { "/[01]One", "/[02]Two", "/[02]Two/[01]Sub", "/[10]Ten" };
		assertEquals(paths.length, marks.length);
		for (int i = 0; i < paths.length; i++) {
			assertEquals(paths[i], marks[i].getPath());
		}
		assertEquals(b + "#one", provider.getBookmark("/[01]One", null, ""));
		assertEquals(a + "#ten", provider.keyWords.get("many"));
		// The parser's keyword table keeps the bookmark path exactly as written in the tag,
		// unpadded, in column 2.
		assertEquals("/[2]Two/[1]Sub", parser.getKeyWords()[2][2]);
		// The parent is found both by padded path and by URL, where the parent of #sub is #two; a
		// top-level bookmark has no parent and gives null.
		assertEquals("/[02]Two", provider.getParent("/[02]Two/[01]Sub", null, ""));
		assertEquals("/[02]Two/[01]Sub", provider.getBookMarkForURL(new URL(a + "#sub")));
		assertEquals(new URL(a + "#two"), provider.getParent(new URL(a + "#sub"), null, ""));
		assertNull(provider.getParent(new URL(a + "#two"), null, ""));
	}

	@Test
	public void sectionParsedBeforeItsChapterSortsAfterIt() throws Exception {
		// The section's tag comes before its chapter's tag in the file, yet sorting must still put
		// the chapter first.
		Files.write(new File(tmp.getRoot(), "c.html").toPath(), ("<html>\n"
				+ "<!-- bookmark=/[1]Chapter/[1]Section --><a name=\"sec\"></a>\n"
				+ "<!-- bookmark=/[1]Chapter --><a name=\"chap\"></a></html>").getBytes());
		HelpTextResourceParser parser = new HelpTextResourceParser();
		parser.startDirectoryParsing(tmp.getRoot().toURI().toURL());
		Bookmark[] marks = new HelpTextResourceProvider(parser).getBookMarks();
		assertEquals("/[1]Chapter", marks[0].getPath());
		assertEquals("/[1]Chapter/[1]Section", marks[1].getPath());
	}

	@Test
	public void planeWithoutLevelTakesThePreviousOneAndALinkIsNoTarget() throws Exception {
		File page = new File(tmp.getRoot(), "d.html");
		// The section has no number of its own, and the assertion expects it to take [1] from the
		// level before it; the link after the tag is not an anchor, so the target is the bare page
		// URL.
		Files.write(page.toPath(), ("<html>\n"
				+ "<!-- bookmark=/[1]Chapter/Section --><a href=\"other.html\">other</a></html>").getBytes());
		HelpTextResourceParser parser = new HelpTextResourceParser();
		parser.startDirectoryParsing(tmp.getRoot().toURI().toURL());
		Bookmark[] marks = parser.getBookmarks();
		assertEquals("/[1]Chapter/[1]Section", marks[0].getPath());
		assertEquals(page.toURI().toURL().toString(), marks[0].getTarget());
	}

	@Test
	public void providerWithoutParserSortsBookmarks() {
		// The comparator is a static field, so a provider built from a parser in another test
		// would otherwise leave its comparator behind.
		HelpTextResourceProvider.comparator = null; // as in a program that never built one from a parser
		HelpTextResourceProvider provider = new HelpTextResourceProvider();
		// Bookmarks given out of order come back sorted, with padded numbers in their paths.
		provider.setBookMarks(new Bookmark[] { new Bookmark("/[2]B", "b"), new Bookmark("/[1]A", "a") }, 2);
		assertEquals("/[01]A", provider.getBookMarks()[0].getPath());
		assertEquals("b", provider.getBookmark("/[02]B", null, ""));
	}
}
