package prirotor.swt;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A month combo, a year field and a grid of 42 toggle buttons. Several days can be selected at
 * once, and changing the month or year clears every selection.
 */
public class CalendarPanel extends Composite {
	/** only for testing purpose **/
	private static CalendarPanel testCalendar = null;
	
	Combo month;
	private Text year;
	private Button[] day;
	GregorianCalendar calendar;
	private boolean yearModified;
	private static int Y2kThreshold = 50;
	
	/**
	 * Constructs a new instance of this class given its parent, a style value
	 * describing its behavior and appearance, and calendar setting for the current
	 * date.<br>
	 * The style value is either one of the style constants defined in class
	 * <code>SWT</code> which is applicable to instances of this class, or must be built
	 * by <em>bitwise OR</em>'ing together (that is, using the <code>int</code> "|"
	 * operator) two or more of those <code>SWT</code> style constants. The class
	 * description lists the style constants that are applicable to the class. Style bits
	 * are also inherited from superclasses.
	 * 
	 * @param parent a widget which will be the parent of the new instance (cannot be
	 *            null)
	 * @param style the style of widget to construct
	 * @param calendar a GregorianCalendar object representing the current date
	 * @param days the day names from Sunday to Saturday
	 * @param months all month names (Jan to Dec)
	 * 
	 * @exception IllegalArgumentException <ul>
	 *                <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
	 *                </ul>
	 * @exception SWTException <ul>
	 *                <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread
	 *                that created the parent</li>
	 *                </ul>
	 * 
	 * @see Widget#checkSubclass
	 * @see Widget#getStyle
	 */
	public CalendarPanel(Composite parent, int style, GregorianCalendar calendar, String[] days, String[] months) {
		super(parent, style);
		// The copy keeps later month, year and day changes from touching the caller's calendar.
		this.calendar = (GregorianCalendar) calendar.clone();
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		setLayout(gridLayout);
		
		Composite head = new Composite(this, SWT.FLAT);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		head.setLayoutData(gridData);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		head.setLayout(gridLayout);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		new Label(head, SWT.NONE).setLayoutData(gridData);
		
		month = new Combo(head, SWT.DROP_DOWN | SWT.READ_ONLY);
		month.setItems(months);
		// Calendar.MONTH is zero-based (January is 0), matching the combo index. months must
		// therefore hold twelve names in calendar order.
		month.select(this.calendar.get(Calendar.MONTH));
		month.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				int selMonth = month.getSelectionIndex();
				System.out.println("new month selected: " + selMonth);
				// inform Calendar about the new selection
				CalendarPanel.this.calendar.set(Calendar.MONTH, selMonth);
				// now fill the panel with the new calendar settings
				fillSheet();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.CENTER;
		month.setLayoutData(gridData);
		
		year = new Text(head, SWT.SINGLE | SWT.BORDER);
		// Four characters allow years up to 9999; a minus sign uses one of them.
		year.setTextLimit(4);
		year.setText(Integer.toString(this.calendar.get(Calendar.YEAR)));
		year.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent me) {
				yearModified = true;
			}
		});
		year.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent fe) {
				// Only edits made during the current focus cause the text to be parsed again on
				// focus loss.
				yearModified = false;
			}
			
			public void focusLost(FocusEvent fe) {
				// if year was (possibly) modified "do something"
				if (yearModified) {
					int numericValue = 0;
					try {
						numericValue = Integer.parseInt(year.getText());
						System.out.println("raw new year=" + numericValue);
						/*
						 * two-digit years need a treatment for Y2K
						 */
						if (numericValue > -1 && numericValue < 100) {
							if (numericValue >= getY2kThreshold() && numericValue != 0)
								numericValue += 1900;
							else
								numericValue += 2000;
							year.setText(Integer.toString(numericValue));
						} else if (numericValue < 0) {
							// negative years are rejected
							year.setText(Integer.toString(CalendarPanel.this.calendar.get(Calendar.YEAR)));
							return;
						}
						// Values from 100 up are used unchanged as the year.
						CalendarPanel.this.calendar.set(Calendar.YEAR, numericValue);
						
					} catch (NumberFormatException nfe) {
						// keyed in data was not numeric
						year.setText(Integer.toString(CalendarPanel.this.calendar.get(Calendar.YEAR)));
						return;
					}
					System.out.println("new year keyed in: " + numericValue);
					fillSheet();
				}
			}
		});
		year.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent ke) {
				System.out.println("keyCode=" + ke.keyCode + " char=" + ke.character + " stateMask=" + ke.stateMask);
			}
			
			public void keyReleased(KeyEvent ke) {
				
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.verticalAlignment = GridData.CENTER;
		year.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		new Label(head, SWT.NONE).setLayoutData(gridData);
		
		// let's go to the week-day-name-panel
		Group weekday = new Group(this, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		weekday.setLayoutData(gridData);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 7;
		weekday.setLayout(gridLayout);
		// days needs at least seven entries, Sunday first, because the grid columns start on
		// Sunday.
		for (int i = 0, n = 7; i < n; i++) {
			Label l = new Label(weekday, SWT.CENTER);
			l.setText(days[i]);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.verticalAlignment = GridData.FILL;
			l.setLayoutData(gridData);
		}
		
		// 42 buttons are enough for any month. A 31-day month starting on Saturday needs 6 blanks
		// plus 31 days, which is 37 buttons.
		day = new Button[42]; // six weeks of seven days
		for (int i = 0, n = day.length; i < n; i++) {
			day[i] = new Button(weekday, SWT.TOGGLE | SWT.CENTER);
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.verticalAlignment = GridData.FILL;
			gridData.grabExcessVerticalSpace = true;
			day[i].setLayoutData(gridData);
		}
		fillSheet();
	}
	
	final void fillSheet() {
		// if we want to to set day X as today we should first (!) set the day to 1
		// which is done here
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// the buttons are laid out in rows of seven starting with Sunday, so the
		// weekday of the first day in the month gives the number of leading blanks
		int firstDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int i;
		System.out.println("firstBlanks=" + firstDayIndex);
		// between 0 and 6 empty buttons
		for (i = 0; i < firstDayIndex; i++) {
			day[i].setText(""); // after switching months there may be text in
								// the buttons
			day[i].setEnabled(false); // so disable it
			day[i].setSelection(false); // and clear possible selection as well
		}
		// getActualMaximum follows leap years, for example 29 for February in a leap year.
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		System.out.println("daysInMonth=" + daysInMonth);
		// now we fill the panel with all days we need for this month
		for (i = 0; i < daysInMonth; i++) {
			// the first day of the month follows the leading blanks, so it is
			// usually not the first button in the panel
			int index = i + firstDayIndex;
			day[index].setText(Integer.toString(i + 1));
			// make sure the button is enabled
			day[index].setEnabled(true);
			// and clear possible selection
			day[index].setSelection(false);
		}
		// if we have blanks at the end of the month the following code needs to
		// be executed
		for (i = i + firstDayIndex; i < day.length; i++) {
			day[i].setText(""); // after switching months there may be text in
								// the buttons
			day[i].setEnabled(false); // so disable it
			day[i].setSelection(false); // and clear possible selection as well
		}
	}
	
	/**
	 * The first pass counts selections so the array can be sized exactly. Results come out in
	 * button order, which is day order. Only enabled buttons, which carry digits, can be selected,
	 * because fillSheet clears selection on blanks.
	 */
	public GregorianCalendar[] getSelectedDates() {
		int count = 0;
		for (int i = 0, n = day.length; i < n; i++) {
			if (day[i].getSelection()) count++;
		}
		int index = 0;
		GregorianCalendar[] retCal = new GregorianCalendar[count];
		for (int i = 0, n = day.length; i < n; i++) {
			if (day[i].getSelection()) {
				retCal[index] = (GregorianCalendar) calendar.clone();
				int d = Integer.parseInt(day[i].getText());
				retCal[index].set(Calendar.DAY_OF_MONTH, d);
				index++;
			}
		}
		
		return retCal;
	}
	
	/**
	 * Only selections are cleared; day labels and enabled states stay as they are.
	 */
	public void clear() {
		for (int i = 0, n = day.length; i < n; i++) {
			day[i].setSelection(false);
		}
	}
	
	/**
	 * Stand-alone test window that prints selected dates to stdout.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		shell.setLayout(gridLayout);
		shell.setSize(300, 320);
		
		String[] weekday = {"So", "Mo", "Di", "Mi", "Do", "Fr", "Sa"};
		String[] month = {"Januar", "Februar", "Maerz", "April", "Mai", "Juni", "Juli", "August", "September",
				"Oktober", "November", "Dezember"};
		
		testCalendar = new CalendarPanel(shell, SWT.NONE, new GregorianCalendar(), weekday, month);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		testCalendar.setLayoutData(gridData);
		
		Button done = new Button(shell, SWT.PUSH);
		done.setText("Result");
		done.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				System.out.println("Click!!!");
				GregorianCalendar[] gc = testCalendar.getSelectedDates();
				for (int i = 0, n = gc.length; i < n; i++) {
					System.out.println(gc[i].toString());
				}
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.CENTER;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		done.setLayoutData(gridData);
		
		done = new Button(shell, SWT.PUSH);
		done.setText("Clear");
		done.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				System.out.println("Click!!! (Clear)");
				testCalendar.clear();
			}
		});
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.CENTER;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		done.setLayoutData(gridData);
		
		shell.setText("CalendarPanelTest");
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
	}
	
	/**
	 * Getter for the year 2000 threshold.
	 * 
	 * This is an interface for Y2K problems with year < 100<br>
	 * Without changing the entry all years < 50 will be taken to be 20xx and years >= 50
	 * will be taken to be 19xx. To get your year afterwards make sure to change this
	 * value (something like 94 seems to be a sane default)<br>
	 * 
	 * @return threshold for the Y2K recode of years < 100
	 */
	public static int getY2kThreshold() {
		return Y2kThreshold;
	}
	
	/**
	 * Setter for the year 2000 threshold.
	 * 
	 * This is an interface for Y2K problems with year < 100<br>
	 * Without changing the entry all years < 50 will be taken to be 20xx and years >= 50
	 * will be taken to be 19xx. To get your year afterwards make sure to change this
	 * value (something like 94 seems to be a sane default)<br>
	 * 
	 * @param y2kThreshold New threshold for the Y2K recode of years < 100 to be set
	 */
	public static void setY2kThreshold(int y2kThreshold) {
		Y2kThreshold = y2kThreshold;
	}
}
