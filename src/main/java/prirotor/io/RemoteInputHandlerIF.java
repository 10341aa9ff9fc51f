/*
 * RMI remote interface that mirrors java.io.InputStream so a client can read a stream held in the
 * server JVM. The array read methods return the filled array rather than a byte count. The count
 * must be fetched afterwards with getLastInt, and another read in between replaces it.
 */
package prirotor.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteInputHandlerIF extends Remote {

	public int available()
		throws IOException, RemoteException;

	public void close()
		throws IOException, RemoteException;

	public void mark(int readlimit)
		throws RemoteException;

	public boolean markSupported()
		throws RemoteException;

	public void reset()
		throws IOException, RemoteException;

	public long skip(long n)
		throws IOException, RemoteException;


	public int read()
		throws IOException, RemoteException;

	/**
	 * Arrays cross RMI as copies, so the filled buffer has to come back as the return value.
	 */
	public byte[] read(byte[] b)
		throws IOException, RemoteException;

	public byte[] read(byte[] b, int off, int len)
		throws IOException, RemoteException;

	// returns the byte count of the last array read -> to be called
	// after the read-methods
	public int getLastInt()
		throws RemoteException;

	/**
	 * The stream is sent by value, so it must be serializable to cross RMI.
	 */
	public InputStream getInputStream()
		throws RemoteException;

} // end RemoteInputHandlerIF
