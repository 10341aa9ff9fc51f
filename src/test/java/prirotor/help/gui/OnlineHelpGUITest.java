/*
 * Starts the help browser through its own main method and drives it the way a user would: contents
 * tree, index tree, search tab, links in generated pages, and the toolbar's history buttons. It
 * also tests the history ring buffer directly and the switching of GUI texts by locale. Every
 * Swing call goes through invokeAndWait on the event thread. Pages load asynchronously, so shown
 * polls the viewer until the expected text appears. All tests share one window, which is found
 * among Frame.getFrames after main returns and is closed from its menu once the class has run.
 */
package prirotor.help.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import prirotor.help.common.Setup;

/** Drives the help browser as its main builds it (one window: the mnemonics maps are static). */
public class OnlineHelpGUITest {
	/**
	 * Set once in startFromMain and used by every test.
	 */
	private static OnlineHelpGUI gui;

	@BeforeClass
	public static void startFromMain() throws Exception {
		// main returns no reference to the window, so the frame is found afterwards by its type.
		SwingUtilities.invokeAndWait(() -> OnlineHelpGUI.main(new String[0]));
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof OnlineHelpGUI) gui = (OnlineHelpGUI) frame;
		}
		assertNotNull(gui);
	}

	@AfterClass
	public static void closeFromMenu() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.menubar.closeMenuItem.doClick());
		// The close menu item must dispose the frame, not just hide it, so it is no longer
		// displayable.
		assertFalse(gui.isDisplayable());
	}

	/** Waits until the viewer shows the text (pages load asynchronously). */
	private static String shown(String expected) throws Exception {
		// A one-element array lets the lambda hand the text back to the polling thread.
		String[] text = new String[1];
		// Up to 100 polls with 50 ms pauses, about five seconds, before failing with the last text
		// that was seen.
		for (int i = 0; i < 100; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					text[0] = gui.viewingPane.viewer.getText();
				} catch (RuntimeException e) {
					text[0] = ""; // still loading
				}
			});
			if (text[0].contains(expected)) return text[0];
			Thread.sleep(50);
		}
		throw new AssertionError("viewer does not show \"" + expected + "\":\n" + text[0]);
	}

	private static void select(javax.swing.JTree tree, DefaultMutableTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
	}

	private static void click(javax.swing.AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	private static void clickLink(String hrefEnd) throws Exception {
		// shown waits until the page contains hrefEnd; the pattern then takes the whole href, a
		// run of non-quote characters that ends with hrefEnd.
		Matcher m = Pattern.compile("<a href=\"([^\"]+" + Pattern.quote(hrefEnd) + ")\">").matcher(shown(hrefEnd));
		assertTrue(hrefEnd, m.find());
		URL url = new URL(m.group(1));
		JEditorPane viewer = gui.viewingPane.viewer;
		// Firing an ACTIVATED event stands for a click on the link, so the viewer's hyperlink
		// listeners navigate to the URL.
		SwingUtilities.invokeAndWait(() -> viewer
				.fireHyperlinkUpdate(new HyperlinkEvent(viewer, HyperlinkEvent.EventType.ACTIVATED, url)));
	}

	@Test
	public void browsesContentsIndexSearchAndHistory() throws Exception {
		assertEquals("PE-Check Online Help", gui.getTitle());
		assertTrue(gui.isVisible());
		shown("This online help explains");

		BookMarkTree contents = gui.bookMarkTree;
		BookMarkTreeNode root = (BookMarkTreeNode) contents.getModel().getRoot();
		String[] chapters = { "Welcome", "Navigation", "Searching", "Table of contents" };
		assertEquals(chapters.length, root.getChildCount());
		for (int i = 0; i < chapters.length; i++) {
			assertEquals(chapters[i], ((BookMarkTreeNode) root.getChildAt(i)).getPrettyName());
		}
		// Tree paths are matched with order numbers padded to two digits, such as "[03]".
		select(contents, contents.getNodeByPath("/[03]Searching/[01]Operators"));
		shown("Words are joined by");
		assertTrue(gui.viewingPane.viewer.getPage().toString().endsWith("search.html#operators"));
		// Up moves from the operators anchor to its parent's anchor on the same page,
		// search.html#search.
		click(gui.toolBar.upButton);
		assertTrue(gui.viewingPane.viewer.getPage().toString().endsWith("search.html#search"));

		// a chapter without a page lists its children, whose links open them
		select(contents, contents.getNodeByPath("/[02]Navigation"));
		// The expected text includes the newline and indentation that the viewer's getText emits
		// around the generated heading.
		shown("<h2>\n      Navigation");
		clickLink("/[02]Navigation/[02]Index tab");
		shown("The index tab lists");
		// The chapter is selected again because clickLink looks for the link in the text the
		// viewer shows now.
		select(contents, contents.getNodeByPath("/[02]Navigation"));
		clickLink("/[02]Navigation/[01]Contents tab");
		shown("The contents tab shows the topics");

		IndexTree index = gui.navigationPane.indexPane.indexTree;
		select(index, index.model.getNode("Search/Options"));
		shown("tells upper from lower case");

		click(gui.menubar.searchForMenuItem);
		// The search menu item must bring the third tab, index 2, to the front.
		assertEquals(2, gui.navigationPane.tabPane.getSelectedIndex());
		OnlineHelpGUI.OnlineHelpGUISearchPanel search = gui.navigationPane.searchPane;
		search.keyWordField.setText("brackets");
		click(search.goButton);
		assertEquals(1, search.foundList.getModel().getSize());
		// setValueIsAdjusting(false) sends a last selection event whose isAdjusting is false,
		// after the index has been set.
		SwingUtilities.invokeAndWait(() -> { // as a mouse click does
			search.foundList.setValueIsAdjusting(true);
			search.foundList.setSelectedIndex(0);
			search.foundList.setValueIsAdjusting(false);
		});
		shown("Words are joined by");

		// The history now ends with the contents tab, the index's options page and the operators
		// result; going back twice reaches the contents tab, and going forward twice returns to
		// the newest entry, which disables forward.
		click(gui.toolBar.backwardButton);
		shown("tells upper from lower case");
		assertTrue(gui.viewingPane.viewer.getPage().toString().endsWith("search.html#options"));
		click(gui.toolBar.backwardButton);
		shown("The contents tab shows the topics");
		click(gui.toolBar.forwardButton);
		click(gui.toolBar.forwardButton);
		shown("Words are joined by");
		assertFalse(gui.toolBar.forwardButton.isEnabled());

		click(gui.toolBar.tocButton);
		shown("<h1>\n      Table of contents");
		click(gui.toolBar.homeButton);
		shown("This online help explains");
	}

	@Test
	public void historyIsARingBufferOfTwentyPages() throws Exception {
		// The inner class is built with gui.new; the test name expects HISTORY_BUFFER_SIZE to be
		// 20.
		OnlineHelpGUI.HelpBrowserHistory history = gui.new HelpBrowserHistory(OnlineHelpGUI.HISTORY_BUFFER_SIZE);
		// Twenty-five pages go into twenty slots, so pages 1 to 5 are overwritten and page 25 is
		// current.
		for (int i = 1; i <= 25; i++) {
			history.addPage(new URL("file:/page" + i));
		}
		assertFalse(history.isForwardPossible());
		// Nineteen steps back return pages 24 down to 6. Page 6 is then the oldest one kept, so
		// backward is no longer possible, and one more backward still returns page 6.
		for (int i = 24; i >= 6; i--) {
			assertEquals("file:/page" + i, history.backward().toString());
		}
		assertFalse(history.isBackwardPossible());
		assertEquals("file:/page6", history.backward().toString());
		for (int i = 7; i <= 25; i++) {
			assertEquals("file:/page" + i, history.forward().toString());
		}
		// Two steps back reach page 23; adding a page there drops pages 24 and 25 from the forward
		// side.
		history.backward();
		history.backward();
		history.addPage(new URL("file:/new"));
		assertFalse(history.isForwardPossible());
		assertEquals("file:/page23", history.backward().toString());

		// wrapped, back to the last array slot, then a new page: it goes to slot 0, and back from there
		history = gui.new HelpBrowserHistory(OnlineHelpGUI.HISTORY_BUFFER_SIZE);
		for (int i = 1; i <= 25; i++) {
			history.addPage(new URL("file:/page" + i));
		}
		for (int i = 0; i < 5; i++) {
			history.backward();
		}
		// Pages 1 to 20 filled slots 0 to 19 and pages 21 to 25 reused slots 0 to 4, so five steps
		// back from page 25 reach page 20 in slot 19.
		assertEquals("file:/page20", history.current().toString());
		history.addPage(new URL("file:/new"));
		assertEquals("file:/page20", history.backward().toString());
		assertEquals("file:/page19", history.backward().toString());
		history.forward();
		assertEquals("file:/new", history.forward().toString());
		assertFalse(history.isForwardPossible());
	}

	@Test
	public void setLocaleSwitchesTexts() {
		// The locale in Setup is global, so it is saved and restored in finally to keep other
		// tests unaffected.
		Locale old = Setup.getLocale();
		try {
			Setup.setLocale(Locale.GERMANY);
			assertEquals("Schließen", Setup.getGUIString("close"));
			Setup.setLocale(Locale.US);
			assertEquals("Close", Setup.getGUIString("close"));
		} finally {
			Setup.setLocale(old);
		}
	}
}
