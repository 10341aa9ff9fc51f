/*
 * Drives a CalendarPanel in a real SWT Display. The tests find the year field and the 42 day
 * buttons by child position, set selections and fire events by hand, then check the sheet layout,
 * the selected dates and the rule that turns two-digit years into full ones. The last test also
 * covers shell centering and image lookup through SFImages.
 */
package prirotor.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CalendarPanelTest {
	private static final String[] DAYS = { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };

	private Display display;
	private Shell shell;
	private CalendarPanel panel;
	private Text year;
	/**
	 * Six rows of seven buttons hold any month, whatever weekday its first day falls on.
	 */
	private Button[] day = new Button[42];

	@Before
	public void createPanel() {
		display = new Display();
		shell = new Shell(display);
		panel = new CalendarPanel(shell, SWT.NONE, new GregorianCalendar(2026, Calendar.DECEMBER, 10), DAYS, MONTHS);
		// The year field is the third child of the first composite; the second composite holds 7
		// weekday labels, then the 42 day buttons.
		year = (Text) ((Composite) panel.getChildren()[0]).getChildren()[2];
		Control[] sheet = ((Composite) panel.getChildren()[1]).getChildren();
		assertEquals(7 + 42, sheet.length);
		System.arraycopy(sheet, 7, day, 0, 42);
	}

	@After
	public void disposeDisplay() {
		// The threshold is static, so it is reset to 50 here to keep one test's change out of the
		// next.
		CalendarPanel.setY2kThreshold(50);
		display.dispose();
	}

	/** Checks the sheet: blanks disabled, days 1..n from the first weekday on. */
	private void assertSheet(int firstIndex, int daysInMonth) {
		for (int i = 0; i < 42; i++) {
			// Button i shows day i - firstIndex + 1, so with firstIndex 2 button 2 shows "1" and
			// button 32 shows "31".
			boolean isDay = i >= firstIndex && i < firstIndex + daysInMonth;
			assertEquals("button " + i, isDay ? Integer.toString(i - firstIndex + 1) : "", day[i].getText());
			assertEquals("button " + i, isDay, day[i].getEnabled());
		}
	}

	@Test
	public void monthSheetSelectionAndClear() {
		assertEquals(11, panel.month.getSelectionIndex());
		assertSheet(2, 31); // 1 December 2026 is a Tuesday
		// Buttons 25 and 32 hold days 24 and 31, which the next lines expect back in that order.
		day[2 + 23].setSelection(true);
		day[2 + 30].setSelection(true);
		GregorianCalendar[] dates = panel.getSelectedDates();
		assertEquals(2, dates.length);
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 24).getTime(), dates[0].getTime());
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 31).getTime(), dates[1].getTime());
		panel.clear();
		assertEquals(0, panel.getSelectedDates().length);

		// A selection made before the month changes must be gone once the sheet is rebuilt.
		day[5].setSelection(true);
		panel.month.select(1);
		// Calling select by itself sends no Selection event, so the listener is triggered by hand.
		panel.month.notifyListeners(SWT.Selection, new Event());
		assertSheet(0, 28); // 1 February 2026 is a Sunday
		assertEquals(0, panel.getSelectedDates().length);
	}

	private String keyIn(String text) {
		// The year rules run on FocusOut, so the focus events frame the edit as a user's would.
		year.notifyListeners(SWT.FocusIn, new Event());
		year.setText(text);
		year.notifyListeners(SWT.FocusOut, new Event());
		return year.getText();
	}

	@Test
	public void yearFieldRules() {
		// With threshold 50, 30 becomes 2030 and 75 becomes 1975.
		assertEquals("2030", keyIn("30"));
		assertEquals("1975", keyIn("75"));
		assertSheet(1, 31); // 1 December 1975 is a Monday
		CalendarPanel.setY2kThreshold(20);
		// With threshold 20, 30 falls at or above it and becomes 1930, while 19 falls below and
		// becomes 2019.
		assertEquals("1930", keyIn("30"));
		assertEquals("2019", keyIn("19"));
		// Negative or non-numeric input is refused and the previous year 2019 stays.
		assertEquals("2019", keyIn("-5"));
		assertEquals("2019", keyIn("x9"));
		assertEquals("1999", keyIn("1999"));
		// 1 December 1999 is a Wednesday, so the first day sits at index 3.
		assertSheet(3, 31);
	}

	@Test
	public void imagesAndCenteredShell() {
		Rectangle bounds = display.getBounds();
		shell.setSize(200, 100);
		SFSWTHelper.centerShell(display, shell);
		// Centering puts the shell at half the size difference, e.g. a display 1920 wide gives x =
		// 860.
		assertEquals((bounds.width - 200) / 2, shell.getLocation().x);
		assertEquals((bounds.height - 100) / 2, shell.getLocation().y);

		assertNotNull(SFImages.getSFLogo());
		// The logo is cached, so repeated calls return the same image.
		assertSame(SFImages.getSFLogo(), SFImages.getSFLogo());
		assertNotNull(SFImages.getJavaLogo());
		// home.png is found only once its folder is on the search path; unknown names still give
		// null.
		assertNull(SFImages.getImage("home.png"));
		SFImages.setSearchPath(new String[] { "prirotor/help/resources/icons" });
		assertNotNull(SFImages.getImage("home.png"));
		assertNull(SFImages.getImage("unknown.gif"));
	}
}
