/*
 * Receives remote calls for an AutoUpdateServer and routes each by operation number. After the
 * caller's interface hash is checked, any argument is read from the call's input stream, the
 * matching server method runs, and its return value is written to the result stream. Operation 0
 * lists the available FileInfos, and operation 1 returns one file's bytes.
 */
package prirotor.autoupdate.server;

public final class AutoUpdateServer_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Each entry's array index is its opnum in dispatch, so this order must match the switch
     * cases.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("prirotor.autoupdate.common.FileInfo getAvailableFiles()[]"),
	new java.rmi.server.Operation("byte getFile(prirotor.autoupdate.common.FileInfo)[]")
    };
    
    private static final long interfaceHash = 8325159722385587722L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A different hash means the caller was built against another remote interface, so the call is
	// rejected before anything is read.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	
	prirotor.autoupdate.server.AutoUpdateServer server = (prirotor.autoupdate.server.AutoUpdateServer) obj;
	switch (opnum) {
	case 0: // getAvailableFiles()
	{
	    // Released at once because getAvailableFiles takes no arguments.
	    call.releaseInputStream();
	    prirotor.autoupdate.common.FileInfo[] $result = server.getAvailableFiles();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	case 1: // getFile(prirotor.autoupdate.common.FileInfo)
	{
	    prirotor.autoupdate.common.FileInfo $param_FileInfo_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_FileInfo_1 = (prirotor.autoupdate.common.FileInfo) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the input stream is freed even when reading the argument fails.
		call.releaseInputStream();
	    }
	    // The server returns null when no stored file has that magic, and that null is still
	    // written back as the result.
	    byte[] $result = server.getFile($param_FileInfo_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
