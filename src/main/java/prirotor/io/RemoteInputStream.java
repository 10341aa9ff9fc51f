package prirotor.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * InputStream adapter over a RemoteInputHandlerIF; RemoteExceptions are rethrown as IOException
 * with an "RIS: " prefix.
 */
public class RemoteInputStream extends InputStream {

	private RemoteInputHandlerIF in = null;


	public RemoteInputStream(RemoteInputHandlerIF inHandler) {

		in = inHandler;
	} // end constructor(RemoteInputHandlerIF)


	public int available()
		throws IOException {
		try {
			return in.available();
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end available


	public void close()
		throws IOException {
		try {
			in.close();
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch (RemoteException)
	} // end close()


	public void mark(int readlimit) {
		try {
			in.mark(readlimit);
		} catch (RemoteException rme) {
			// what to do?
		} // end catch(RemoteException)
	} // end mark()


	public boolean markSupported() {
		try {
			return in.markSupported();
		} catch (RemoteException rme) {

		} // end catch(RemoteException)
		return false;
	} // end markSupported


	public void reset()
		throws IOException {
		try {
			in.reset();
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end reset


	public long skip(long n)
		throws IOException {
		try {
			return in.skip(n);
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end skip


	public int read()
		throws IOException {
		try {
			return in.read();
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end read


	public int read(byte[] b)
		throws IOException {
		try {
			// Two remote calls: one returns the filled copy, the next fetches the count. At end of
			// stream the count is -1, the loop copies nothing and -1 is returned.
			byte[] buffer = in.read(b);
			int lastInt = in.getLastInt();
			for (int i = 0; i < lastInt; i++) {
				b[i] = buffer[i];
			} // end for i
			return lastInt;
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end read


	public int read(byte[] b, int off, int len)
		throws IOException {
		try {
			byte[] buffer = in.read(b, off, len);
			// Only the positions the server filled are copied, so bytes of b outside off to
			// off+count keep their earlier values.
			int lastInt = in.getLastInt();
			// the bytes read start at off
			for (int i = off; i < off + lastInt; i++) {
				b[i] = buffer[i];
			} // end for i
			return lastInt;
		} catch (RemoteException rme) {
			throw new IOException(
				new StringBuffer().append("RIS: ").append(rme).toString());
		} // end catch(RemoteException)
	} // end read



} // end RemoteInputStream
