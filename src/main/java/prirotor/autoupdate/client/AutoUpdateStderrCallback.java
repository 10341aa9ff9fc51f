package prirotor.autoupdate.client;

import prirotor.autoupdate.common.FileInfo;

/**
 * A reference Implementation of the {@link AutoUpdateCallbackInterface}.
 * Only prints the filename of the currently
 * update file together with the filelength.
 * 
 *
 */
public class AutoUpdateStderrCallback implements AutoUpdateCallbackInterface {

	/*
	 * (non-Javadoc)
	 * @see prirotor.autoupdate.client.AutoUpdateCallbackInterface#update(prirotor.autoupdate.common.FileInfo)
	 */
	public void update(FileInfo fileInfo) {
		// The length printed is the one the server reported, e.g. "Updating app.jar (1024b)".
		System.err.println("Updating "+fileInfo.getName()+" ("+fileInfo.getLength()+"b)");
	}

}
