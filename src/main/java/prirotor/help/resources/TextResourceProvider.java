package prirotor.help.resources;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import prirotor.help.common.Setup;
import prirotor.support.SimpleLog;

/** 
 * A TextResourceProvider offers to you the ability to deal with multilocalized
 * text resources. The text resources have their localization-indepent keys and 
 * a related resource (some text) for every localization. <BR>
 * Also the text resource provider can retrieve places holders from a previously stored
 * text and fill in required replacements of these place holders.
 * <P>
 * Text resource provider offers you the ability to set a default
 * resource which will be given back if the passed key can't be found 
 * in the provider. <BR>
 * To set this default text resource use the key ResourceProvider.UNKNOWN_KEY_RESOURCE_KEY 
 * as a key by building the text resource provider.
 */
public class TextResourceProvider extends LocalizedResourceProvider {
	public static final String DEFAULT_UNKNOWN_KEY_TEXTRESOURCE = "no resource found";
	
	protected int unknownKeyTextResourceStorageIndex = 0;
	protected Hashtable map = new Hashtable();
	protected TextResource[] textResources = null;
	protected Locale[] locales = null;
	
	
	public TextResourceProvider() {
		
	}
	
	
	public void setup(final String[] locales, final String[] keys, final TextResource[] textResources) {
		this.locales = new Locale[locales.length];
		for(int i = 0; i < locales.length; i++) {
			// "en-EN" gives Locale("en", "EN") and "de-CH-x" gives one with variant "x". Tokens
			// after the third are ignored.
			StringTokenizer tok = new StringTokenizer(locales[i] == null ? "" : locales[i], "-", false);
			int tokCount = tok.countTokens();
			
			if(locales[i] == null || tokCount < 2) {
				// Entries that are null or have no '-' get a placeholder locale, so locale
				// positions still match text positions.
				this.locales[i] = new Locale("??", "??", "??");
			}else {
				String lang = tok.nextToken();
				String coun = tok.nextToken();
								
				if(tokCount > 2) {
					String var = tok.nextToken();
					this.locales[i] = new Locale(lang, coun, var);
				}else {
					this.locales[i] = new Locale(lang, coun);
				}
			}
		}
		// Create TextResources (respect special UNKNOWN_KEY_RESOURCE)...
		int minimumSize = Math.min(keys.length, textResources.length);
		
		// Slot zero is kept for the unknown-key resource and key i is stored at i+1. Keys or
		// resources beyond the shorter array are dropped.
		this.textResources = new TextResource[minimumSize+1];
		for(int i = 0; i < minimumSize; i++) {
			try {
				int id = i+1;
				
				// Both branches store at i+1. This branch also makes that slot the fallback for
				// unknown keys. A null key throws here and is skipped.
				if(keys[i].equals(ResourceProvider.UNKNOWN_KEY_RESOURCE_KEY)) {
					unknownKeyTextResourceStorageIndex = id;
					
					map.put(ResourceProvider.UNKNOWN_KEY_RESOURCE_KEY, new Integer(unknownKeyTextResourceStorageIndex));
					this.textResources[unknownKeyTextResourceStorageIndex] = textResources[i];
				}else {
					// A duplicate key overwrites the map entry, so only its last resource can be
					// reached.
					map.put(keys[i], new Integer(id));
					this.textResources[id] = textResources[i];
				}
			}catch(final Exception e){}
		}
	}
	

	public Object get(final Object key, final Locale locale) {
		return getString(key, locale);
	}
	
	
	public String getString(final Object key, final Locale locale) {
		int index = getLocaleIndex(locale);
		int keyIndex = unknownKeyTextResourceStorageIndex;
		
		try {
			// An unknown key makes map.get return null, and the unboxing failure leaves keyIndex
			// at the unknown-key slot.
			keyIndex = ((Integer)map.get(key)).intValue();
		}catch(final Throwable t) {
			Setup.log("TextResourceProvider.getString()", SimpleLog.INFO, "Key \"" + key + "\" unknown!");
		}
		
		try {
			return textResources[keyIndex].get(index);
		}catch(final Throwable t) {
			// Reached when the fallback slot is empty, for example slot zero when no unknown-key
			// resource was set.
			return DEFAULT_UNKNOWN_KEY_TEXTRESOURCE;
		}
	}
	
	
	public String getFilledString(final Object key, final String[] params, final Locale locale) {
		int index = getLocaleIndex(locale);
		int keyIndex = unknownKeyTextResourceStorageIndex;
		
		try {
			keyIndex = ((Integer)map.get(key)).intValue();
		}catch(final Throwable t) {
			Setup.log("TextResourceProvider.getString()", SimpleLog.INFO, "Key \"" + key + "\" unknown!");
		}
		
		try {
			return fill(textResources[keyIndex].get(index), params);
		}catch(final Throwable t) {
			return DEFAULT_UNKNOWN_KEY_TEXTRESOURCE;
		}
	}
	
	
	/**
	 * Sets the passed textResource as the preferred value which will be retrieved if an unknown <BR>
	 * key is passed to the provider.
	 */
	public void setPreferredUnknownKeyResource(final TextResource textResource) {
		// Replaces slot zero, or the file's unknown-key entry if the file defined one.
		textResources[unknownKeyTextResourceStorageIndex] = textResource;
	}
	
	
	public int getLocaleIndex(final Locale locale) {
		for(int i = 0; i < locales.length; i++) if(locales[i].equals(locale)) return i;
		// An unmatched or null locale falls back to index zero, the first locale declared.
		return 0;
	}
	
	
	public void debug() {
		System.out.println("\nTextResourceProvider.setup():");
		
		System.out.println(" - Locales:");
		for(int i = 0; i < locales.length; i++) {
			System.out.println("\t-> \"" + locales[i] + "\"");
		}
		
		System.out.println(" - Keys:");
		System.out.println("" + map);
		
		System.out.println(" - Resources:");
		for(int i = 0; i < textResources.length; i++) {
			System.out.println("\t-> \"" + textResources[i] + "\"");
		}
	}
	
	
	/** Replaces every "<!PARAM_n!>" place holder in the passed text by the n-th passed parameter. */
	protected String fill(final String s, final String[] params) {
		// With params null the text is returned unchanged, even if it contains place holders.
		if(params == null) return s;
		
		StringBuffer ret = new StringBuffer("");
		for(int i = 0; i < s.length(); i++) {
			// "<!PARAM_" is eight characters long, so the number starts at i+8. "Hi <!PARAM_0!>!"
			// with {"Bob"} gives "Hi Bob!".
			if(s.substring(i).startsWith("<!PARAM_")) {
				int start = i;
				int end = -1;
				
				try {
					end = s.indexOf("!>", i+8);
					int paramIndex = Integer.parseInt(s.substring(start+8, end));
					
					ret.append(params[paramIndex]);
					// end points at '!' and end+1 at '>'. The loop's i++ then moves past the place
					// holder.
					i = end+1;
				}catch(final Exception e) {
					// A missing "!>", a non-numeric index or an out-of-range index copies only
					// '<', so the place holder remains as literal text.
					ret.append(s.charAt(i));
				}
			}else {
				ret.append(s.charAt(i));
			}
		}
	
		return ret.toString();
	}
}
