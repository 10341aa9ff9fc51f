package prirotor.autoupdate.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>
 * 	This interface needs to be known in the client and the server
 *  because you can connect to it via RMI and retrieve filenames
 *  and files.
 *  
 * 
 *
 */
public interface AutoUpdate extends Remote {
	
	/**
	 * needs to be the name when binding and retrieving the server
	 */
	public static final String REGISTRY_STRING = "AutoUpdate";
	
	
	/**
	 * 
	 * @return The list of files available on this server
	 * @throws RemoteException
	 */
	public FileInfo[] getAvailableFiles() throws RemoteException;
	
	
	/**
	 * 
	 * @param fileInfo File fileInfo needed for retrieving the file content
	 * @return the byte[] content of the requested file
	 * @throws RemoteException
	 */
	public byte[] getFile(FileInfo fileInfo) throws RemoteException;
}
