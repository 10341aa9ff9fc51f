/*
 * Loads GUI label texts, tool tip texts, icons and parsed help pages from the classpath and
 * answers string-keyed lookups for them against one shared locale. setup must run first: it starts
 * the log, then fills only those providers whose resource argument is non-null. Lookups for a
 * skipped resource reach a provider that was never filled, or, for help, a null provider. Logging
 * is passed straight to SimpleLog.
 */
package prirotor.help.common;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import prirotor.help.resources.HelpTextResourceParser;
import prirotor.help.resources.HelpTextResourceProvider;
import prirotor.help.resources.IconResourceProvider;
import prirotor.help.resources.TextResourceParser;
import prirotor.help.resources.TextResourceProvider;
import prirotor.support.SimpleLog;

public class DefaultHelpSetupImplementation implements HelpSetupImplementation{

	protected TextResourceProvider toolTipTextProvider = new TextResourceProvider();
	protected TextResourceProvider guiTextProvider = new TextResourceProvider();
	protected IconResourceProvider iconProvider = new IconResourceProvider();
	protected HelpTextResourceParser helpParser = new HelpTextResourceParser();
	/**
	 * Stays null until setup is given a help directory prefix, because it is built from helpParser
	 * only after parsing.
	 */
	protected HelpTextResourceProvider helpProvider;
	
	/**
	 * Starts as the JVM default locale; every text and tool tip lookup passes this value, so
	 * setLocale changes later results.
	 */
	protected Locale locale = Locale.getDefault();
	protected String userName = null;
	
	public DefaultHelpSetupImplementation(){
		
	}
	
	/**
	 * Steps run in a fixed order: the log comes first so later steps can log, and the help
	 * provider is built only after the parser has read the directory. Names are resolved through
	 * the system class loader, so they are classpath-relative.
	 */
	public void setup(String guiTextFile, String toolTipTextFile, String helpDirectoryPrefix, String iconDirectoryName){
		// (1) setup log
		setupLog();
		
		// detect user name:
		userName = System.getProperty("user.name");

		// (2) load GUI texts
		if (guiTextFile!=null){
			TextResourceParser.readTextResource(this.guiTextProvider, ClassLoader.getSystemResource(guiTextFile));
		}
		// (3) load tool tip texts
		if (toolTipTextFile!=null){
			TextResourceParser.readTextResource(this.toolTipTextProvider, ClassLoader.getSystemResource(toolTipTextFile));
		}
		// (4) load icons from jar-resource.
		if (iconDirectoryName!=null){
			this.iconProvider.setup(iconDirectoryName);
		}
		// (5) parse help
		if (helpDirectoryPrefix!=null){
			System.out.println("start helpParser ...");
			this.helpParser.startDirectoryParsing(ClassLoader.getSystemResource(helpDirectoryPrefix));		
			this.helpProvider = new HelpTextResourceProvider(helpParser);
			System.out.println("helpParser done.");
		}
	}
	
	public void setupLog(){
		SimpleLog.setup();
	}
	
	public void log(String head, int logLevel, String message){
		SimpleLog.print(head, logLevel, message);
	}
	
	public void log(String head, int logLevel, String message, Throwable e){
		SimpleLog.print(head, logLevel, message, e);
	}
	
	public String getGUIString(String searchString){
		return guiTextProvider.getString(searchString, locale);
	}
	
	public String getToolTip( String searchString , String attributeName ){
		// Builds the key as name, underscore, attribute, e.g. ("okButton", "label") becomes
		// "okButton_label", then does a plain lookup.
		return getToolTip(new StringBuffer().append(searchString).append("_").append(attributeName).toString());
	}
	
	public String getToolTip( String searchString , String[] replacement ){
		return this.toolTipTextProvider.getFilledString(searchString, replacement, this.locale);
	}
	
	public String getToolTip( String searchString ){
		return this.toolTipTextProvider.getString(searchString, this.locale);
	}
	
	public ImageIcon getIcon( String searchString ){
		return this.iconProvider.getIcon(searchString);
	}
	
	public HelpTextResourceParser getHelpTextResourceParser(){
		return this.helpParser;
	}
	
	public HelpTextResourceProvider getHelpTextResourceProvider() {
		return this.helpProvider;
	}
	
	public java.util.Locale getLocale() {
		return this.locale;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Ignores the locale argument and returns the same classpath path for every locale.
	 */
	public String getHelpNodeTOCFactoryPattern(Locale locale) {
		return "prirotor/help/resources/text/default-pattern.html";
	}
	
	/**
	 * Splits on commas and trims each piece; null gives an empty array, and StringTokenizer drops
	 * empty pieces, so " a,,b " gives {"a", "b"}.
	 */
	private String[] parseTokens(String value){
		if (value == null) return new String[0];
		StringTokenizer st = new StringTokenizer(value, ",", false);
		String[] result = new String[st.countTokens()];
		int counter = 0;
		while (st.hasMoreTokens()){
			result[counter] = st.nextToken().trim();
			counter ++;
		}
		return result;
	}

	/**
	 * Joins with bare commas and no spaces, e.g. {"a", "b"} gives "a,b"; an empty array gives "".
	 */
	public String formatStringArray(String[] list){
		String result = "";
		for (int i=0;i<list.length;i++){
			if (i==0){
				result = new StringBuffer().append(result).append(list[i]).toString();
			}
			else{
				result = new StringBuffer().append(result).append(",").append(list[i]).toString();
			}
		}		
		return result;
	}
}
