/*
 * Holds the version label and build timestamp as protected static strings.
 */
package prirotor.support;

/**
 * Version information storage
 */
public class Version {
	protected static String Version = "V1-2-13";
	protected static String BuildDate = "31.08.2005 10:34:37";
}
