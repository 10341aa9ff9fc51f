/*
 * Checked exception that pairs a message with its underlying cause.
 */
package prirotor.crypt.exception;

public class SFCryptException extends Exception{

	public SFCryptException(String message, Throwable e){
		super(message, e);
	}
}
