package prirotor.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Exports an InputStream over RMI on the given port; each method forwards to the wrapped stream.
 */
public class RemoteInputHandler extends UnicastRemoteObject
	implements RemoteInputHandlerIF {

	private InputStream inStream = null;
	private int lastInt = 0;

	public RemoteInputHandler(InputStream inStr, int port)
		throws java.rmi.RemoteException {
		// Port 0 lets RMI pick an anonymous port.
		super(port);
		inStream = inStr;
		lastInt = 0;
	} // end constructor


	public int available()
		throws IOException, RemoteException {
		return inStream.available();
	} // end available


	public void close()
		throws IOException, RemoteException {
		inStream.close();
	} // end close



	public void mark(int readlimit)
		throws RemoteException {
		inStream.mark(readlimit);
	} // end mark


	public boolean markSupported()
		throws RemoteException {
		return inStream.markSupported();
	} // end markSupported


	public int read()
		throws IOException, RemoteException {
		return inStream.read();
	} // end read


	/**
	 * RMI hands the server a copy of the array, so the filled copy is sent back, and the byte
	 * count, -1 at end of stream, is kept for getLastInt.
	 */
	public byte[] read(byte[] b)
		throws IOException, RemoteException {
		lastInt = inStream.read(b); // what should be returned???
		return b;
	} // end read


	public byte[] read(byte[] b, int off, int len)
		throws IOException, RemoteException {
		lastInt = inStream.read(b, off, len); // what should be returned???
		return b;
	} // end read


	public int getLastInt()
		throws RemoteException {
		return lastInt;
	} // end getLastInt


	public void reset()
		throws IOException, RemoteException {
		inStream.reset();
	} // end reset


	public long skip(long n)
		throws IOException, RemoteException {
		return inStream.skip(n);
	} // end skip


	public InputStream getInputStream() throws RemoteException {
		return inStream;
	} // end getInputStream

} // end RemoteInputHandler
