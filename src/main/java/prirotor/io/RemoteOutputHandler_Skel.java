/*
 * Receives RMI calls for a RemoteOutputHandler on the server side and runs them. dispatch first
 * rejects callers whose interface hash differs, then uses opnum as an index into the operations
 * table to pick the method. It reads the arguments from the call's input stream, releases that
 * stream, invokes the handler and then opens the result stream to signal a normal return. The
 * position of each entry in operations fixes its method number, so reordering the table changes
 * which method each incoming number runs.
 */
package prirotor.io;

import java.io.OutputStream;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteOutputHandler_Skel implements Skeleton {
    /**
     * The index of each entry is the opnum that dispatch switches on: for example, 3 is write(int)
     * and 5 is write(byte[], int, int).
     */
    private static final Operation[] operations = {
	new Operation("void close()"),
	new Operation("void flush()"),
	new Operation("java.io.OutputStream getOutputStream()"),
	new Operation("void write(int)"),
	new Operation("void write(byte[])"),
	new Operation("void write(byte[], int, int)")
    };
    
    /**
     * dispatch compares this with the hash sent by the caller, so calls built against a different
     * interface are refused before any method runs.
     */
    private static final long interfaceHash = 8168909078863976800L;

    public Operation[] getOperations() {
	// A clone is returned so that callers cannot reorder or replace entries in the shared static
	// table.
	return (Operation[]) operations.clone();
    }

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("interface hash mismatch");

	RemoteOutputHandler server = (RemoteOutputHandler) obj;
	switch (opnum) {
	case 0:
	    // close takes no arguments, so the incoming stream is released at once, before the handler
	    // runs.
	    call.releaseInputStream();
	    server.close();
	    try {
		// Passing true marks the call as returning normally, and a void method writes nothing
		// further.
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;
	case 1:
	    call.releaseInputStream();
	    server.flush();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling return", ex);
	    }
	    break;
	case 2:
	    {
		call.releaseInputStream();
		OutputStream result = server.getOutputStream();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    // The stream object returned by the handler is serialized as the call's only return
		    // value.
		    out.writeObject(result);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;
	case 3:
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A single int is the whole argument list for write(int).
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    // Because this is in finally, the input stream is released even when reading the
		    // argument fails.
		    call.releaseInputStream();
		}
		server.write($param_int_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;
	case 4:
	    {
		byte[] $param_arrayOfByte_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // A ClassNotFoundException while reading the array is reported the same way as an I/O
		    // failure, as an UnmarshalException.
		    $param_arrayOfByte_1 = (byte[]) in.readObject();
		} catch (java.io.IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.write($param_arrayOfByte_1);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;
	case 5:
	    {
		byte[] $param_arrayOfByte_1;
		int $param_int_2;
		int $param_int_3;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Arguments are read in declaration order: array, offset, length. The caller must
		    // write them in that same order.
		    $param_arrayOfByte_1 = (byte[]) in.readObject();
		    $param_int_2 = in.readInt();
		    $param_int_3 = in.readInt();
		} catch (java.io.IOException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} catch (java.lang.ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling arguments", ex);
		} finally {
		    call.releaseInputStream();
		}
		server.write($param_arrayOfByte_1, $param_int_2, $param_int_3);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException ex) {
		    throw new MarshalException("error marshalling return", ex);
		}
	    }
	    break;
	default:
	    // Any opnum outside 0 to 5 has no entry in operations and is refused.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
