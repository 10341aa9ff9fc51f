/*
 * Thread that drains an InputStream line by line and prints each line to a PrintStream, prefixed
 * with the description and ": ". Reading stops at end of stream or on the first IOException. With
 * a null PrintStream the lines are read and discarded.
 */
package prirotor.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

class ReaderThread extends Thread {

	private BufferedReader in = null;
	private String description = null;
	private PrintStream stream = null;

	public ReaderThread(InputStream inStream, String desc,
		PrintStream outStream) {
		in = new BufferedReader(new InputStreamReader(inStream));
		description = desc;
		stream = outStream;
	} // end consturctor

	public void run() {
		boolean go = true;
		// The try covers each pass of the loop, so an IOException clears go and ends the thread
		// instead of propagating.
		while (go) try {
			String s = in.readLine();
			if (s == null) {
					go = false;
			} else {
				if (stream != null) {
				stream.println(new StringBuffer().append(description)
					.append(": ").append(s).toString());
				} // end if
			} // end if-else
		} catch (IOException ioe) {
			go = false;
		} // end catch
	} // end run

} // end ReaderThread
