package prirotor.help.common;

import java.util.Locale;

import javax.swing.ImageIcon;

import prirotor.help.resources.HelpTextResourceParser;
import prirotor.help.resources.HelpTextResourceProvider;

/**
 * Strategy behind the static Setup facade. Install another one with
 * Setup.setHelpSetupImplementation to change how resources are loaded and logged.
 */
public interface HelpSetupImplementation{

	/**
	 *	performes the setup of the GUI.
	 *
	 *	@param guiTextFile file path for text in GUI components. Can be null if no GUI text setup should be performed.
	 *	@param toolTipTextFile file path for tool tip texts. Can be null if no tool tip text setup should be performed.
	 *	@param helpDirectoryPrefix file path for online help resources to be loaded. Can be null if no online help resource setup should be performed.
	 *	@param iconDirectoryName directory (inside the jar to be loaded) containing icons for GUI.
	 *	@see prirotor.help.common.Setup#setup
	 */
	public void setup(String guiTextFile, String toolTipTextFile, String helpDirectoryPrefix, String iconDirectoryName);
	
	/**
	 * Prepares the log destination. The default implementation calls it first in setup, so logging
	 * works while resources load.
	 */
	public void setupLog();
	
	/**
	 *	passes data to the log destination. Data structure is characterized by a head and some content text.
	 */
	public void log(String head, int logLevel, String message);
	
	/**
	 *	passes data to the log destination. Data structure is characterized by a head and some content text.
	 */
	public void log(String head, int logLevel, String message, Throwable e);
	
	/**
	 *	returns the GUI text to searchString. The GUI text is used for example as
	 *	labels for GUI components or titles. Typically, the GUI text is read
	 *	from some resource. If no GUI text could be found for the search string,
	 *	dependant on the implementation, an exception might be thrown, or null 
	 *	could be returned.
	 */
	public String getGUIString(String searchString);
	
	/**
	 * returns the tool tip text to a key component.
	 * Each GUI component might be attached to an ID element.
	 */
	public String getToolTip(String keyComponentID, String keyComponentAttribute);
	
	/**
	 * returns the tool tip text to a key component.
	 * The key component is identified by a string.
	 */
	public String getToolTip(String keyComponentID);
	
	/**
	 * returns the tool tip text to a key component.
	 * The key component is identified by a string.
	 * If the identified text contains some variables,
	 * they will be replaced by the given strings.
	 * The arguments are put into the text <i>in order</i>
	 * of the given array. The first cell is to be put to the
	 * first occurrence of the variable pattern <i>${...}</i>.
	 * <br><br>
	 * The variables must be barely filled, ie more complex 
	 * strings or string patterns like regular expressions are 
	 * not supported. 
	 */
	public String getToolTip(String keyComponentID, String[] arguments);
	
	/**
	 *	returns a specific icon to the given search string.
	 *	If no matching icon could be found, dependant on the implementation,
	 *	an exception might be thrown or null could be returned.
	 */
	public ImageIcon getIcon(String searchString);
	
	/**
	 * Parser holding the help directory contents read during setup.
	 */
	public HelpTextResourceParser getHelpTextResourceParser();
	
	/**
	 * May be null if setup was not given a help directory, as in the default implementation.
	 */
	public HelpTextResourceProvider getHelpTextResourceProvider();
	
	/**
	 *	returns the locale (language) of the help resources.
	 */
	public Locale getLocale();
	
	/**
	 *	sets the locale (language) of the help resources.
	 */
	public void setLocale(Locale locale);
	
	/**
	 * Returns the classpath path of a pattern file for the given locale. The default
	 * implementation returns one fixed path for all locales.
	 */
	public String getHelpNodeTOCFactoryPattern(Locale locale);
}
