package prirotor.help.resources;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import prirotor.help.common.Setup;
import prirotor.support.SimpleLog;

/**
 * A TextResourceParser is a static parser class which allows (assuming that the
 * passed TextResourceProvider was fully localized) you to extract text resources
 * and localization informations out of a predefined resource (TXT) file. <BR>
 * <P>
 * The resource file itself conforms to the most basic definition format. That means one possible
 * resources.txt file could look like:<BR><BR>
 * 		<I><FONT COLOR=#006000>#Example:</FONT></I><BR>
 * 		<I><FONT COLOR=#006000>#RESOURCE FILE</FONT></I><BR>
 * 		<I><FONT COLOR=#006000>#======================</FONT></I><BR>
 * 		<BR>
 * 		<I><FONT COLOR=#006000>#Defined languages:</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>§</B></FONT>en-EN,de-DE<FONT COLOR=#600000><B>&nbsp;&nbsp;§</B></FONT><I><FONT COLOR=#006000>Language definition</FONT></I><BR>
 * 		<BR>
 * 		<I><FONT COLOR=#006000>#Defined button labels:</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>@</B></FONT>lbHelp			<I><FONT COLOR=#006000>Button label key</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>&</B></FONT>help				<I><FONT COLOR=#006000>English resource for Button label</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>&</B></FONT>hilfe			<I><FONT COLOR=#006000>German resource for Button label</FONT></I><BR>
 * 		
 * 		<I><FONT COLOR=#006000>#Defined button tooltips:</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>@</B></FONT>toHelp			<I><FONT COLOR=#006000>Button tooltip key</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>&</B></FONT>Start the help	<I><FONT COLOR=#006000>English resource for Button tooltip</FONT></I><BR>
 * 		<FONT COLOR=#600000><B>&</B></FONT>Startet die Hilfe<I><FONT COLOR=#006000>German resource for Button tooltip</FONT></I><BR>
 * <P>
 * Also the whole management is done in a very abstract way. So resources and
 * languages are absolutly independent, making it possible to use an index 
 * value to get a text resource for a specific localization in an application.
 * <P>
 * <B>Note:</B>	The key identifier used in the resource file have to be unique!
 * 
 * @see prirotor.help.resources.TextResourceProvider
 */
public class TextResourceParser {
	/**
	 * All parser state is static and is reset on each read, so two reads must not run at the same
	 * time.
	 */
	protected static String[] locales = null;
	protected static String[] currentResource = null;
	protected static int currentResourceIndex = 0;
	protected static Vector textResources = new Vector();
	protected static Vector keys = new Vector();
	
	
	/**
	 * Reads in and parses the passed resource file conformingly to the definitions
	 * described above. The read resources are stored in the passed TextResourceProvider
	 * and made accessible by providing their key.
	 * @param provider  The resource provider to store the read in resources in.
	 * @param url  The URL pointing to the  predefined resource file (UTF-8) to read in.
	 * @return String: A possible error message generated while reading in/parsing the related resource file.
	 */
	public static String readTextResource(final TextResourceProvider provider, final URL url) {
		String result = null;
		
		locales = null;
		currentResource = null;
		currentResourceIndex = 0;
		textResources = new Vector();
		keys = new Vector();
		
		try {
			InputStreamReader inStr = new InputStreamReader(url.openStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(inStr);
			
			for(String line = reader.readLine(); line != null; line = reader.readLine()) {
				parse(line);
			}
			reader.close();
			
			// Only an '@' line stores the texts gathered so far, so the last key's texts are
			// stored here. This also throws when the file had no locale line.
			flushCurrentResource();
			
			// Keys and resources pair up by position, and the pairing is finished by setup() in
			// the provider.
			if(keys.isEmpty()) {
				result = "No resource keys found in file \"" + url + "\".";
				Setup.log("TextResourceParser.readTextResource()", SimpleLog.WARNING, result);
			}else if(textResources.isEmpty()) {
				result = "No resources found in file \"" + url + "\".";
				Setup.log("TextResourceParser.readTextResource()", SimpleLog.WARNING, result);
			}else {
				String[] _keys = new String[keys.size()];
				for(int i = 0; i < _keys.length; i++) _keys[i] = ((String)keys.elementAt(i));
				
				TextResource[] _textResources = new TextResource[textResources.size()];
				for(int i = 0; i < _textResources.length; i++) _textResources[i] = ((TextResource)textResources.elementAt(i));
				
				provider.setup(locales, _keys, _textResources);
			}
		}catch(final Exception e) {
			result = "" + e;
			Setup.log("TextResourceParser.readTextResource()", SimpleLog.WARNING, "Error:", e);
		}
		
		return result;
	}
	
	
	/**
	 * Parses the read in resource file String and stores the parsed TextResources
	 * and locals in the static structures of the TextResourceParser. <BR>
	 * <B>Note:</B>	To make the use of this class easier almost all information is provided
	 * 				in and by "static" structures!
	 * <P> 
	 * The passed String may look like:<BR>
	 * 		-> "<B>@</B>myButtonLabelKey", indicating the start of a new text resource <BR>
	 * 		   (an immediately following "<B>&</B>TextStrings" would be one localized text resource!) <BR>
	 * 		-> "<B>&</B>DefaultLocalePerspectiveButtonTextString" <BR>and or <BR>
	 * 		-> "<B>&</B>This would be a default resource!" <BR>resulting in a following default
	 * 		   usage of the text related to the key "myButtonLabelKey". <BR>
	 * 		-> "<B>§</B>en-EN, de-DE, de-CH, ...",  indicating the locale-specification usable <BR>
	 * 		   in some of the text-resources following. <BR>
	 * 		   (provided as a locale-comma-string, similar to the
	 * 		    Locale convention used in java, like: <B>§</B>"de-CH")
	 */
	protected static void parse(final String line) throws Exception {
		// Empty lines are skipped because charAt(0) would throw on them.
		if(line.length() <= 0) return;
		// Investigate the first char of the line to parse...
		switch(line.charAt(0)) {
			case('\u00a7'): {
				// Find localizations (only the first definition counts)...
				if(locales == null) {
					// Later locale lines are ignored, so the first one fixes how many texts each
					// key can hold.
					locales = getLocales(line);
				}
				break;
			}
			// The first '@' stores nothing because currentResource is still null. Each later '@'
			// stores the previous key's texts, which keeps keys and textResources aligned by
			// position. An '@' before any locale line throws.
			case('@'): {
				// Finish the last resource...
				flushCurrentResource();
				// Add the key to resources...
				keys.addElement(getResourceString(line));
				break;
			}
			case('&'): {
				// Localized resource found...
				if(locales != null && currentResource != null && locales.length > currentResourceIndex) {
					// Add as resource to TextResource...
					currentResource[currentResourceIndex] = getResourceString(line);
					currentResourceIndex++;
				}else {
					throw new Exception("Illegal state of text resource file: No preceding locale or key definition found or locale definition mismatches resource definition");
				}
				break;
			}
			case('#'): {
				// Commented line...
				break;
			}
		}
	}
	
	
	/**
	 * Finishes the currently working on TextResource (stored in "currentResource") and  <BR>
	 * adds this resource to the others allready found by putting it into the "textResources" container.
	 */
	protected static void flushCurrentResource() throws Exception {
		if(locales == null || locales.length <= 0) {
			throw new Exception("Illegal state of text resource file: No preceding locale definition found");
		}
		// Early finish?
		if(currentResource != null) {
			// TextResource pads or substitutes missing texts with the first text given for this
			// key.
			textResources.addElement(new TextResource(currentResource, locales.length));
		}
		// Create new TextResource for locals...
		currentResource = new String[locales.length];
		currentResourceIndex = 0;
	}
	
	
	/**
	 * Returns an array of Strings, created from the values and parameters of the passed line. <BR>
	 * The passed line, as a single String, has to follow some predefined rules, <BR>
	 * having the start of string character and the values following separated by a comma. <BR>
	 * <BR>
	 * <B>Hint:</B> All values found will be trimed!
	 * @return String: The array filled with the parameters of the passed String line.
	 */
	protected static String[] getLocales(final String line) throws Exception {
		StringTokenizer tok = new StringTokenizer(getIdentifierFreeString(line), ",", false);
		String[] result = new String[tok.countTokens()];
		
		for(int i = 0; i < result.length; i++) result[i] = tok.nextToken().trim();
		
		return result;
	}
	
	
	/**
	 * Returns a String resulting from the passed line, removing the identifier and returning
	 *  the read resource text. <BR>
	 * @return String: The resource.
	 */
	protected static String getResourceString(final String line) throws Exception {
		// Resource texts are not trimmed, so "& help" keeps its leading space.
		return getIdentifierFreeString(line);
	}
	
	
	/**
	 * Removes the identification character from the passed String and then
	 * returns the cutted result.
	 * @return String: The cutted String value.
	 */
	protected static String getIdentifierFreeString(final String line) throws Exception {
		// Only the single marker character is removed. A one-character line yields "".
		return line.substring(1, line.length());
	}
}
