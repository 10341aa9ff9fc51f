package prirotor.autoupdate.server;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import prirotor.autoupdate.common.AutoUpdate;
import prirotor.autoupdate.common.FileHelper;
import prirotor.autoupdate.common.FileInfo;
import prirotor.support.SimpleLog;

/**
 * 
 * This class is the central class running on the autoupdate server.
 * 
 * 
 *
 */
public class AutoUpdateServer extends UnicastRemoteObject implements AutoUpdate {

	private static final String DC = "AutoUpdateServer";
	/**
	 * Maps each file's MD5 digest to its bytes. Entries are keyed by content, so files with
	 * identical content share one entry.
	 */
	private Hashtable availableFiles;
	private FileInfo[] availableFileInfos;

	
	/**
	 * Create &amp; set up (read files)
	 * @param directory
	 * @param files
	 * @throws java.rmi.RemoteException
	 */
	public AutoUpdateServer(String directory, String[] files) throws java.rmi.RemoteException {
		
		availableFiles = new Hashtable();
		
		if (files != null) {
			
			Vector fis = new Vector();
			
			for(int i=0;i<files.length;i++) {
				try {
					// strategy: read all into memory, probably not the best solution 
					// for big files on small systems
					byte[] data = FileHelper.readFile(new File(directory+File.separator+files[i]));
					String magic = FileHelper.getMD5Sum(data);
					FileInfo fi = new FileInfo(files[i], magic, data.length);
					availableFiles.put(magic, data);
					fis.addElement(fi);
					SimpleLog.print(DC, SimpleLog.INFO, "File "+files[i]+" read, Magic "+magic+" Length "+data.length);
				} catch (Exception e) {
					// An unreadable file is logged and left out; the server still offers the
					// remaining files.
					SimpleLog.print(DC, SimpleLog.ERROR, "Error reading file "+files[i], e);
				}
			}
			
			// Only files read successfully are listed. If files is null, this array stays null.
			availableFileInfos = new FileInfo[fis.size()];
			fis.toArray(availableFileInfos);

		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see prirotor.autoupdate.common.AutoUpdate#getAvailableFiles()
	 */
	public FileInfo[] getAvailableFiles() throws java.rmi.RemoteException {
		SimpleLog.print(DC, SimpleLog.INFO, "Client asks for available FileInfos");
		return availableFileInfos;
	}

	
	/* 
	 * (non-Javadoc)
	 * @see prirotor.autoupdate.common.AutoUpdate#getFile(prirotor.autoupdate.common.FileInfo)
	 */
	public byte[] getFile(FileInfo fi) throws java.rmi.RemoteException {
		SimpleLog.print(DC, SimpleLog.INFO, "Client asks for "+fi);
		// Looked up by digest alone, so the name is ignored. An unknown digest returns null.
		return (byte[])availableFiles.get(fi.getMagic());
	}


	/**
	 * main method for commandline use. With this method it is possible to test the functionality
	 * of the autoupdate
	 * <p>
	 * Syntax: <code>java -cp project.jar prirotor.autoupdate.server.AutoUpdateServer [dir] [file1] [file2] (file3) ...</code>
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// args[0] is the directory; the remaining arguments are file names relative to it.
		String[] files = new String[args.length-1];
		System.arraycopy(args, 1, files, 0, files.length);
	
		SimpleLog.setup(null, SimpleLog.INFO);
		
		try {
			AutoUpdateServer server = new AutoUpdateServer(args[0], files);
			// The registry is created in this JVM on port 1234, the same port as the client
			// example.
			Registry registry = LocateRegistry.createRegistry(1234);
			// rebind replaces any object already bound under this name.
			registry.rebind(AutoUpdate.REGISTRY_STRING, server);
		} catch (Exception e) {			
			SimpleLog.print(DC, SimpleLog.ERROR, "Error creating AutoUpdateServer", e);
		}
	}

}
