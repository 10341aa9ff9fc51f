/*
 * Server-side RMI skeleton for RemoteInputHandler. The RMI runtime calls dispatch with an
 * operation number and an interface hash. dispatch unmarshals the arguments from the call, invokes
 * the matching server method and writes any result to the call's result stream. Operation numbers
 * index the operations array, which is ordered by method name, so each case number must match that
 * position. Each case releases the argument stream before invoking the server, and opens the
 * result stream afterwards even for void methods.
 */
package prirotor.io;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteInputHandler_Skel implements java.rmi.server.Skeleton {

	/**
	 * The opnum received in dispatch is read as an index into this order, from available at 0 to
	 * skip at 10.
	 */
	private static final Operation[] operations = {
			new Operation("int available()"),
			new Operation("void close()"),
			new Operation("java.io.InputStream getInputStream()"),
			new Operation("int getLastInt()"),
			new Operation("void mark(int)"),
			new Operation("boolean markSupported()"), new Operation("int read()"),
			new Operation("byte read(byte[])[]"),
			new Operation("byte read(byte[], int, int)[]"),
			new Operation("void reset()"), new Operation("long skip(long)")
	};

	/**
	 * dispatch compares this with the hash sent by the caller.
	 */
	private static final long interfaceHash = -2804652519481415234L;

	public Operation[] getOperations() {
		// Returns a clone so callers cannot reorder the shared table that dispatch relies on.
		return ((Operation[]) operations.clone());
	} // end getOperations

	public void dispatch(Remote obj, RemoteCall theCall, int opnum,
		long hash) throws Exception {
		// A caller built against a different RemoteInputHandlerIF is refused before anything is
		// read.
		if (hash != interfaceHash) {
			throw new SkeletonMismatchException("interface hash mismatch");
		} // end if
		// The cast fails if obj is not a RemoteInputHandler.
		RemoteInputHandler server = (RemoteInputHandler) obj;
		switch (opnum) {
		case 0:
			{
				// No arguments to read, so the argument stream is released before calling the
				// server.
				theCall.releaseInputStream();
				int $result = server.available();
				try {
					// true signals a normal return; the int is written as raw data, not as an
					// object.
					ObjectOutput out = theCall.getResultStream(true);
					out.writeInt($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 1:
			{
				theCall.releaseInputStream();
				server.close();
				try {
					// For a void method, opening the result stream and writing nothing is what
					// sends the normal-return reply.
					ObjectOutput out = theCall.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 2:
			{
				theCall.releaseInputStream();
				InputStream $result = server.getInputStream();
				try {
					ObjectOutput out = theCall.getResultStream(true);
					// writeObject needs the returned stream to be serializable or remote;
					// otherwise its IOException is reported as a MarshalException.
					out.writeObject($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 3:
			{
				theCall.releaseInputStream();
				// The count saved by the most recent array read on the server object.
				int $result = server.getLastInt();
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeInt($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 4:
			{
				int $param_int_1;
				try {
					// The int argument is read in raw form, matching how the result ints are
					// written.
					ObjectInput in = theCall.getInputStream();
					$param_int_1 = in.readInt();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} finally {
					// finally releases the argument stream whether unmarshalling succeeded or
					// failed.
					theCall.releaseInputStream();
				} // end finally
				server.mark($param_int_1);
				try {
					ObjectOutput out = theCall.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 5:
			{
				theCall.releaseInputStream();
				boolean $result = server.markSupported();
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeBoolean($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 6:
			{
				theCall.releaseInputStream();
				int $result = server.read();
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeInt($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 7:
			{
				byte[] $param_arrayOf_byte_1;
				try {
					ObjectInput in = theCall.getInputStream();
					// The array arrives as a deserialized copy; the server fills that copy, and
					// returning it is the only way the bytes reach the caller.
					$param_arrayOf_byte_1 =
						(byte[]) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} // end catch
				finally {
					theCall.releaseInputStream();
				} // end finally
				byte[] $result;
				$result = server.read($param_arrayOf_byte_1);
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeObject($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 8:
			{
				byte[] $param_arrayOf_byte_1;
				int $param_int_2;
				int $param_int_3;
				try {
					ObjectInput in = theCall.getInputStream();
					$param_arrayOf_byte_1 =
						(byte[]) in.readObject();
					// Read in declaration order: the array, then off, then len.
					$param_int_2 = in.readInt();
					$param_int_3 = in.readInt();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} // end catch
				finally {
					theCall.releaseInputStream();
				} // end finally
				byte[] $result;
				$result =
					server.read($param_arrayOf_byte_1,
					$param_int_2, $param_int_3);
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeObject($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 9:
			{
				theCall.releaseInputStream();
				server.reset();
				try {
					ObjectOutput out = theCall.getResultStream(true);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		case 10:
			{
				long $param_long_1;
				try {
					ObjectInput in = theCall.getInputStream();
					$param_long_1 = in.readLong();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				} // end finally
				// The skipped count comes back as a raw long.
				long $result = server.skip($param_long_1);
				try {
					ObjectOutput out = theCall.getResultStream(true);
					out.writeLong($result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				} // end catch
				break;
			}
		default:
			// Reached by any opnum outside 0 to 10.
			throw new java.rmi.UnmarshalException("invalid method number");
		} // end switch
	} // end dispatch

} // end RemoteInputHandler_Skel
