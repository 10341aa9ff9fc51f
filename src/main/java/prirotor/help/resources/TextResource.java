package prirotor.help.resources;

/**
 * Wrapper allowing in a consistent way to manage single localized resources
 * related to a specific key which is known by a ResourceProvider. A TextResource
 * represents all text of the different locales.
 * <P>
 * <B>Note:</B>	When dealing with a text resource the default, or first found 
 * 				text for the locale-index zero is returned.
 * @see prirotor.help.resources.TextResourceProvider
 */
public class TextResource {
	protected String[] textResources = null;
	
	
	/**
	 * Keeps the first count entries and fills nulls and missing slots with entry zero. For
	 * example, {"help", null} with count 3 gives {"help", "help", "help"}.
	 */
	public TextResource(final String[] textResources, final int count) {
		try {
			this.textResources = new String[count];
			
			// With an empty input array this throws before any copy, so every slot stays null.
			String defaultValue = textResources[0];
			// Add resources...
			int i = 0;
			for(i = 0; i < Math.min(textResources.length, count); i++) {
				this.textResources[i] = (textResources[i] == null) ? defaultValue : textResources[i];
			}
			// Add missing default resources...
			for(; i < count; i++) this.textResources[i] = defaultValue;
		}catch(final Exception e){}
	}
	
	
	/**
	 * Returns the text resource for the passed locale-index.
	 * <BR><B>Hint:</B> Requesting a resource for a locale-index outside of the array <BR>
	 * 					will result in a return of <B>null</B>.
	 * @param localeIndex  The locale-index for which the text resoruce is needed.
	 * @return String: The related text resource,
	 * 				   or <B>null</B> if the resource can not be retrieved.
	 */
	public String get(final int localeIndex) {
		try {
			// An index outside the array yields null rather than an exception.
			return textResources[localeIndex];
		}catch(final Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Returns the default (first found) text resource for this TextResource.
	 * @return String: The related default text resource,
	 * 				   or <B>null</B> if the resource can not be retrieved.
	 * @see prirotor.help.resources.TextResource#get(int)
	 */
	public String getDefault() {
		return get(0);
	}
	
	
	public String toString() {
		String result = "TextResource(" + textResources.length + ")";
		for(int i = 0; i < textResources.length; i++) result = result + "[" + textResources[i] + "]";
		return result;
	}
}
