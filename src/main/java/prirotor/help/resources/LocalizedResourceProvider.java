package prirotor.help.resources;

import java.util.Locale;

/**
 * Defines functionality to query local resources
 * without the need for a resource IDs.
 * Client-side resource filtering should be implemented.
 */
public abstract class LocalizedResourceProvider{
    /** Defaults Locale to be used if not specified. */
    protected Locale defaultLocale;

    /**
     * Get a local resource.
     * @param key The identifing object to which the requested resource is associated.
     * @param l A Locale that subclasses may use to provide language dependent resources
     *        or locale specific availability of resources.
     * @return The resource requested, or <CODE>null</CODE> if there is no such resource.
     */
    public abstract Object get(Object key, Locale l);

}
