package prirotor.autoupdate.client;

import prirotor.autoupdate.common.FileInfo;

/**
 * 
 * Interface for callback function. In {@link prirotor.autoupdate.client.AutoUpdateClient AutoUpdateClient} this 
 * can be implemented to receive information about an updated file (e.g. to print some message).
 * 
 * Example: {@link prirotor.autoupdate.client.AutoUpdateStderrCallback AutoUpdateStderrCallback}
 * 
 *
 */
public interface AutoUpdateCallbackInterface {

	/**
	 * Callback function for AutoUpdateClient
	 * 
	 * @param fileInfo FileInfo about file that updates. 
	 */
	public void update(FileInfo fileInfo);
}
