package prirotor.help.common;

import java.util.Locale;

import javax.swing.ImageIcon;

import prirotor.help.resources.HelpTextResourceParser;
import prirotor.help.resources.HelpTextResourceProvider;

/**
 *	manual:<br><br>
 *
 *	<code>public static void setup(String guiTextFile, String toolTipTextFile, String helpDirectoryPrefix, String iconDirectoryName)</code> <br>
 *	This method sets up some proerties for this class and MUST BE CALLED BEFORE
 *	using any aspects of GUI handling.<br>
 *	The <i>guiTextFile</i> contains localizations for GUI texts, which are not
 *	related to the help system.<br>
 *	The <i>toolTipTextFile</i> contains the tool tip texts and their attributes.<br>
 *	The <i>helpDirectoryPrefix</i> describes the directory of the help text
 *	resources.
 */
public class Setup{
	
	/**
	 * Shared by every static method. It starts as the default implementation, so the facade works
	 * without explicit configuration.
	 */
	protected static HelpSetupImplementation setup = new DefaultHelpSetupImplementation();
	
	/**
	 *	set the help setup implementation. Thus the setup is performed by a user-defined implementation.
	 */
	public static void setHelpSetupImplementation(HelpSetupImplementation setup) {
		// Resources already loaded stay with the previous implementation, so install the new one
		// before calling setup.
		Setup.setup = setup;
	}
	
	/**
	 *	Setup of all resources. This is done once at the beginning of GUI setup.
	 *	@param guiTextFile .../properties. the guiTextFile contains texts for labelling components(just names etc.). Normally, these texts are not related to the actual type of the component.
	 *	@param toolTipTextFile a PropertyResourceBundle containing resources which are used for specific rendering purposes.
	 *	@param helpDirectoryPrefix containing all help sub system resources.
	 *	@param iconDirectoryName containing some icons, can be null <i>WARNING: BUT THEN ALL COMPONENTS WITHOUT AVAILABLE ICONS ALSO RETURN NULL!</i>
	 */
	public static void setup(String guiTextFile, String toolTipTextFile, String helpDirectoryPrefix, String iconDirectoryName){
		setup.setup(guiTextFile, toolTipTextFile, helpDirectoryPrefix, iconDirectoryName);
	}
	
	/**
	 * Setup of the log sub system. If the <code>setup</code> method of this class is called,
	 * then this method is called, too.
	 * */
	public static void setupLog(){
		setup.setupLog();
	}
	
	/**
	 * used to pass some data to a log destination.
	 * @param logLevel according to the definitions in {@link prirotor.support.SimpleLog}.
	 */
	public static void log(String head, int logLevel, String message){
		setup.log(head, logLevel, message);
	}
	
	/**
	 * used to pass some data to a log destination.
	 * @param logLevel according to the definitions in {@link prirotor.support.SimpleLog}.
	 */
	public static void log(String head, int logLevel, String message, Throwable e){
		setup.log(head, logLevel, message,e);
	}
	
	/**
	 * Lookups use the current implementation's locale; change it with setLocale.
	 */
	public static String getGUIString(String searchString){
		return setup.getGUIString(searchString);
	}
	
	/**
	 * Looks up the combined key searchString_attributeName.
	 */
	public static String getToolTip( String searchString , String attributeName ){
		return setup.getToolTip(searchString,attributeName);
	}
	
	public static String getToolTip( String searchString , String[] replacement ){
		return setup.getToolTip(searchString,replacement);
	}
	
	public static String getToolTip( String searchString ){
		return setup.getToolTip(searchString);
	}
	
	public static ImageIcon getIcon( String searchString ){
		return setup.getIcon(searchString);
	}
	
	public static HelpTextResourceParser getHelpTextResourceParser(){
		return setup.getHelpTextResourceParser();
	}
	
	/**
	 * With the default implementation this is null until setup has loaded a help directory.
	 * BookMarkTree's constructor dereferences it.
	 */
	public static HelpTextResourceProvider getHelpTextResourceProvider(){
		return setup.getHelpTextResourceProvider();
	}
	
	public static java.util.Locale getLocale(){
		return setup.getLocale();
	}
	
	/**
	 * Affects all later lookups, because the locale is held in the shared implementation.
	 */
	public static void setLocale(java.util.Locale nextLocale){
		setup.setLocale(nextLocale);
	}
	
	public static String getHelpNodeTOCFactoryPattern(Locale nextLocale){
		return setup.getHelpNodeTOCFactoryPattern(nextLocale);
	}
}
