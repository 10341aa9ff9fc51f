/*
 * RMI remote interface mirroring the write, flush and close methods of java.io.OutputStream, so a
 * client can write to a stream held in the server JVM.
 */
package prirotor.io;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteOutputHandlerIF extends Remote {

	public void write(int b)
		throws IOException, RemoteException;

	public void write(byte[] b)
		throws IOException, RemoteException;

	public void write(byte[] b, int off, int len)
		throws IOException, RemoteException;

	public void flush()
		throws IOException, RemoteException;

	public void close()
		throws IOException, RemoteException;

	/**
	 * The stream crosses RMI by serialization.
	 */
	public OutputStream getOutputStream()
		throws RemoteException;

} // end RemoteOutputHandlerIF
