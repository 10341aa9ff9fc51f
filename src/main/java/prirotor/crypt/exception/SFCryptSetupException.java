/*
 * Checked exception that pairs a message with the cause it wraps.
 */
package prirotor.crypt.exception;

public class SFCryptSetupException extends Exception{

	public SFCryptSetupException(String message, Throwable e){
		super(message, e);
	}
}
