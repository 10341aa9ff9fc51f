/*
 * RMI remote object that forwards each write, flush and close call to an OutputStream in the
 * server JVM. It exports itself on the given port through the UnicastRemoteObject constructor.
 * Byte arrays arrive as copies, so data only travels from the client to the server.
 */
package prirotor.io;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteOutputHandler extends UnicastRemoteObject
	implements RemoteOutputHandlerIF {

	private OutputStream outStream = null;

	public RemoteOutputHandler(OutputStream outStr, int port)
		throws java.rmi.RemoteException {
		// super(port) exports the object; port 0 lets the system choose one.
		super(port);
		outStream = outStr;
	} // end constructor


	public void write(int b)
		throws IOException, RemoteException {
		outStream.write(b);
	} // end write


	public void write(byte[] b)
		throws IOException, RemoteException {
		outStream.write(b);
	} // end write


	public void write(byte[] b, int off, int len)
		throws IOException, RemoteException {
		outStream.write(b, off, len);
	} // end write


	public void flush()
		throws IOException, RemoteException {
		outStream.flush();
	} // end flush

	public void close()
		throws IOException, RemoteException {
		outStream.close();
	} // end close


	/**
	 * A local caller gets the stream itself; a remote caller gets it through serialization.
	 */
	public OutputStream getOutputStream() throws RemoteException {
		return outStream;
	} // end getOutputStream


} // end RemoteOutputHandler
