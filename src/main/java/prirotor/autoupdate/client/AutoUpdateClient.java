package prirotor.autoupdate.client;

import java.io.File;
import java.io.IOException;
import java.rmi.Naming;

import prirotor.autoupdate.common.AutoUpdate;
import prirotor.autoupdate.common.FileHelper;
import prirotor.autoupdate.common.FileInfo;

/**
 * <p>
 * A class for the AutoUpdateClient. This class is a convenience class and tries to connect
 * and update (copy) the server files to your local maschine. It is possible to implement a
 * callback method ({@link AutoUpdateCallbackInterface}) for receiving information about the
 * updated file. 
 * <p>
 * Additionally it is possible to call this method directly from the command line, but then 
 * it is less flexible.
 * 
 * <p>
 * Example from commandline:
 * <p>
 * <code>java -cp project.jar prirotor.autoupdate.client.AutoUpdateClient /dest/path localhost 1234
 * </code>
 * <p>
 * Programmatically:
 * <p>
 * <code>
 * AutoUpdateClient.update("/dest/path", "localhost", 1234);
 * </code>
 * 
 *
 */
public class AutoUpdateClient {

	/**
	 * Download the files from the server to the local directory.
	 * 
	 * @param destdir destination directory on your local computer
	 * @param host host where your updater server is waiting
	 * @param port port where your updater server is waiting
	 * @return <code>true</code> if there was new data to write, <code>false</code> if everything was already up to date
	 * @throws IOException
	 */
	public static boolean update(String destdir, String host, int port) throws IOException {
		return update(destdir, host, port, null);
	}

	/**
	 * Download the files from the server to the local directory. Before downloading each file a function is called with {@link FileInfo}
	 * about the file downloaded.
	 * @param destdir destination directory on your local computer
	 * @param host host where your updater server is waiting
	 * @param port port where your updater server is waiting
	 * @param callback callback to be called before downloading each new file. Use <code>null</code> if you don't want to get information 
	 * about the downloads.
	 * 
	 * @return <code>true</code> if there was new data to write, <code>false</code> if everything was already up to date
	 * @throws IOException
	 */
	
	public static boolean update(String destdir, String host, int port, AutoUpdateCallbackInterface callback) throws IOException {
		boolean wroteOneFile = false;

		String bindString = "rmi://"+host+":"+port+"/"+AutoUpdate.REGISTRY_STRING;
		AutoUpdate au;
		FileInfo[] fi;
		try {
			au = (AutoUpdate)Naming.lookup(bindString);
			fi = au.getAvailableFiles();
		} catch (Throwable e) {
			throw new IOException("Connection to Autoupdate Server failed, "+e);
		}
		
		for(int i=0;i<fi.length;i++) {
			boolean weNeedToUpdate = false;
			
			File file = new File(destdir+File.separator+fi[i].getName());
			try {
				String localMagic = FileHelper.getMD5Sum(file);
				if (!localMagic.equals(fi[i].getMagic())) { // local file differs from the server version
					weNeedToUpdate = true;
				}
			} catch (Exception e) {
				// A missing or unreadable local file counts as out of date and is downloaded. A
				// null digest also ends up here, through the exception from equals.
				weNeedToUpdate = true;
			}
			
			if (weNeedToUpdate) {
				// The callback runs before the download, so it is also called for a file whose
				// write then fails.
				if (callback != null) {
					callback.update(fi[i]);
				}
				
				try {
					// A name may contain subdirectories, so they are created first. The mkdirs
					// result is not checked; if it fails, the write below fails instead.
					File parentDir = file.getParentFile();
					if (parentDir != null) {
						parentDir.mkdirs();
					}
					FileHelper.writeFile(file, au.getFile(fi[i]));
					wroteOneFile = true;
				} catch (Throwable e) {
					// The first failed write stops the whole run. Files already written stay in
					// place.
					throw new IOException("Writing file "+file+" failed, "+e);
				}
			}
		}
		return wroteOneFile;
	}
	
	
	/**
	 * Main method <b>not overwritable</b> by other programs using this class. For commandline use only.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// args: destdir, host, port
		try {
			// Arguments are destdir, host and port, in that order.
			update(args[0], args[1], Integer.parseInt(args[2]), new AutoUpdateStderrCallback());
		} catch (Exception e) {
			System.err.println("Error: "+e);
		}
	};
	
}
