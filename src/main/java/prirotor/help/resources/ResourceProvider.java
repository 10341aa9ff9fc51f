package prirotor.help.resources;

/**
 * A class showing how to handle resources in an application, using the 
 * ResourceProvider class. 
 */
public abstract class ResourceProvider {
	/** Default identifier for values added to the storage which can not be localized. */
	public static final Object UNKNOWN_KEY_RESOURCE_KEY = "<abstractKey>{ResourceProvider.UNKNOWN_KEY_RESOURCE_KEY}";
	
	
	/**
	 * This method has to return a resource value hidden behind the passed key.
	 * If the key doesn't have a related resource then the passed identifier 
	 * will be returned.
	 * @param key  The key allowing the identification of the needed resources.
	 * @return Object: The related value retrieved from the resources, or the plain key itself 
	 * 				   if the key is unknown (not available) in the resources.
	 */
	public abstract Object get(Object key);
}
