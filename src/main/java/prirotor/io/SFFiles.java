package prirotor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class containing some helpful methods for Files.
 */

/*-----------------------------------------------------------------*/
public class SFFiles {
	/**
	 * Size of the single buffer shared by every copyFile call in this class, 100000 bytes.
	 */
	static final int BUFF_SIZE = 100000;

	static final byte[] buffer = new byte[BUFF_SIZE];

	public static boolean copyFile(String inFileStr, String outFileStr) throws IOException {
		InputStream stmIn = null;
		OutputStream stmOut = null;
		boolean copied = false;

		try {
			stmIn = new FileInputStream(inFileStr);
			stmOut = new FileOutputStream(outFileStr);

			while (true) {
				// The lock is held for one chunk at a time, so concurrent copies take turns per
				// chunk and never overwrite each other's data in the shared buffer.
				synchronized (buffer) {
					int read = stmIn.read(buffer);

					if (read == -1)
						break;

					stmOut.write(buffer, 0, read);
				}
			}
			// Set only once the whole loop finishes; any failure propagates as an exception
			// instead of returning false.
			copied = true;
		} finally {
			// If opening the output fails, the input stream is still closed.
			if (stmIn != null)
				stmIn.close();
			if (stmOut != null)
				stmOut.close();
		}

		return copied;
	}

	/*-----------------------------------------------------------------*
	  | performs a move of 'source' to 'destination' and returns
	  | true, if successful, else false;
	  *-----------------------------------------------------------------*/
	public static boolean moveFile(String source, String destination)
			throws IOException, SecurityException {
		boolean result = false;
		result = copyFile(source, destination);
		if (result) {
			File delFile = new File(source);
			// The source is deleted only after a full copy. The result then reflects the delete,
			// so false can mean the copy exists but the source remains.
			result = delFile.delete();
		}
		return result;
	}

	/*-----------------------------------------------------------------*
	  | Touches a file. File, respectively it's timestamp then is
	  | either created (if not yet existing) or actualized (if already
	  | existing). Returns true if successful, else false.
	  *-----------------------------------------------------------------*/
	public static boolean touchFile(String fName) throws IOException,
			SecurityException {
		return touchFile(new File(fName));
	}

	/*-----------------------------------------------------------------*/
	public static boolean touchFile(File f) throws IOException,
			SecurityException {
		boolean result;

		// createNewFile returns false when the file already exists; only then is the timestamp
		// updated.
		result = f.createNewFile();

		if (!result) {
			try {
				result = f.setLastModified(System.currentTimeMillis());
			} catch (IllegalArgumentException iae) {
				// Reported as false rather than thrown.
				result = false;
			}
		}

		return result;
	}

	/*-----------------------------------------------------------------*
	  | delete this file
	  *-----------------------------------------------------------------*/
	public static boolean delete(File f) {
		return delete(f, false);
	}

	/*--------------------------------------------------------------*/
	public static boolean delete(String fName) {
		return delete(new File(fName));
	}

	/*-----------------------------------------------------------------*
	  | delete this file, if flag recursivly is set, it will be deleted
	  | recursivly
	  *-----------------------------------------------------------------*/
	public static boolean delete(File f, boolean recursivly) {
		// Callers of this overload pass isFirstLoop as true, so a recursive delete also removes
		// the top directory.
		return delete(f, recursivly, true);
	}

	/*--------------------------------------------------------------*/
	public static boolean delete(String fName, boolean recursivly) {
		return delete(new File(fName), recursivly);
	}

	/*-----------------------------------------------------------------*
	  | delete this file; when deleting recursivly, directories are
	  | only removed if isFirstLoop is set
	  *-----------------------------------------------------------------*/
	public static boolean delete(File f, boolean recursivly, boolean isFirstLoop) {
		boolean result = false;
		if (f != null && f.exists()) {
			// Without recursion a directory goes straight to File.delete.
			if (f.isDirectory() && recursivly) {
				result = deleteHelper(f, recursivly, isFirstLoop);
			} else
				result = f.delete();
		}
		return result;
	}

	/*--------------------------------------------------------------*/
	public static boolean delete(String fName, boolean recursivly,
			boolean isFirstLoop) {
		return delete(new File(fName), recursivly, isFirstLoop);
	}

	/*--------------------------------------------------------------*/
	private static boolean deleteHelper(File f, boolean recursivly,
			boolean isFirstLoop) {
		boolean result = false;
		if (f != null && f.exists()) {
			if (f.isDirectory() && recursivly) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++)
					result = deleteHelper(files[i], recursivly, isFirstLoop);
			}
			// isFirstLoop is passed down unchanged, so with it false only files are removed and
			// every directory, nested or top, is left in place.
			if (f.isDirectory() == false
					|| (f.isDirectory() && isFirstLoop))
				result = f.delete();
		}
		return result;
	}

	/*--------------------------------------------------------------*
	  | Returns an array of strings naming the files in the directory
	  | denoted by this abstract pathname.
	  |
	  | It does not return directories
	  |
	  *--------------------------------------------------------------*/
	public static String[] listAll(File dir) {
		return list(dir, null);
	}

	/*--------------------------------------------------------------*
	  | Returns an array of strings naming the files in the directory
	  | denoted by this abstract pathname that match the specified
	  | wildcard filter.
	  *--------------------------------------------------------------*/
	public static String[] list(File dir, String filter) {
		String[] result = null;
		File[] files = null;

		// Returns null when dir is null, missing or not a directory, but an empty array when the
		// listing itself yields nothing.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			if (filter == null)
				files = dir.listFiles();
			else
				files = dir.listFiles(new WildCardFilter(filter));

			if (files == null)
				return new String[0];

			Vector buffer = new Vector();
			for (int i = 0; i < files.length; i++) {
				// Subdirectories are skipped; entries are dir's path joined with the name, not
				// bare names.
				if (files[i].isFile())
					buffer.addElement(files[i].toString());
			}
			result = new String[buffer.size()];
			for (int i = 0; i < buffer.size(); i++)
				result[i] = (String) buffer.elementAt(i);
		}
		return result;
	}

	/**
	 * Method that returns the path to file without 'dir', for example 
	 * if crop('C:/here/me/file.txt', File('C:/here') is called, it will return 'me/file.txt'
	 */
	public static String cropPath(String path, File dir) {
		String result = null;
		if (dir != null && dir.exists() && dir.isDirectory()) {
			String dirPath = dir.getAbsolutePath();
			if (path.startsWith(dirPath)) {
				// The +1 skips the separator after dirPath. For example, dirPath "C:\here" (length
				// 7) and path "C:\here\me\file.txt" give "me\file.txt". path must start with dir's
				// absolute form; otherwise the result is null.
				result = path.substring(dirPath.length() + 1, path.length());
			}
		}
		return result;
	}

/*-----------------------------------------------------*/
	public static byte[] file2ByteArray(File in) throws IOException
	{
	  if ( in != null && in.exists() )
	  {
		FileInputStream fis = new FileInputStream(in);
		try
		{
		  // The size comes from available() and a single read fills the array. An empty file gives
		  // null, not an empty array.
		  int len = fis.available();
		  if ( len <= 0 )
			return null;
		  byte[] input = new byte[len];
		  fis.read(input,0,len);
		  return input;
		}
		finally
		{
		  fis.close();
		}
	  }
	  return null;
	}
	public static String file2String(String in) throws IOException
	{
	  return file2String( new File( in ) );
	}
/*-----------------------------------------------------*/
	public static String file2String(File in) throws IOException
	{
	  byte[] input = file2ByteArray(in);
	  if ( input != null )
		return IOUtils.byteArrayToString(input);
	  else
		return null;
	}

	/*--------------------------------------------------------------*/
	public static String nameWOSuffix(String file)
	{
	  // A null or empty name gives "" and never null.
	  if ( file != null && !file.equals("") )
		return nameWOSuffix( new File( file ) );
	  else
		return new String("");
	}

	/*--------------------------------------------------------------*/
	public static String nameWOSuffix(File f)
	{
	  if ( f == null )
		return new String("");
	  String name = f.getName();
	  // Keeps everything before the first dot: "a.tar.gz" gives "a", and ".profile" gives
	  // "profile" because empty tokens are skipped.
	  StringTokenizer st = new StringTokenizer(name,".",false);
	  return st.hasMoreTokens() ? st.nextToken() : name;
	}

	/*-------------------------------------------------------------*
	  | returns the length of the file, or -1 if it is not an
	  | existing regular file
	  *-------------------------------------------------------------*/
	public static long checkFile(File file) throws SecurityException
	{
	  if ( file == null || !file.exists() || !file.isFile() )
		  return -1;

	  return file.length();
	}

	/*-------------------------------------------------------------*/
	public static long checkFile(String name) throws SecurityException
	{
	  if ( name == null )
		  return -1;
	  return checkFile( new File(name) );
	}

	/*-------------------------------------------------------------*/
	public static boolean checkDir(String name) throws SecurityException
	{
	  if ( name == null )
		  return false;

	  return new File( name ).isDirectory();
	}

	/*-------------------------------------------------------------*
	  | Convert '/' into '\' on windows.
	  *-------------------------------------------------------------*/
	public static String convertPath(String path)
	{
	  if ( File.separatorChar == '\\' )
	  {
		// Delimiters come back as tokens so each '/' can be swapped in place; on other platforms
		// the path is returned unchanged.
		StringTokenizer st = new StringTokenizer(path, "/", true);
		StringBuffer sb = new StringBuffer();
		while ( st.hasMoreTokens() )
		{
		  String token = st.nextToken();
		  if ( token.equals("/") )
			sb.append('\\');
		  else
			sb.append(token);
		}
		path = sb.toString();
	  }
	  return path;
	}

	/*-------------------------------------------------------------*
	  | reads from the InputStream data and stores it (copied) into
	  | his buffer. After that the data is read out and written into
	  | the OutputStream data
	  *-------------------------------------------------------------*/
	public static void streamCopy(InputStream in, OutputStream out,
								  int bufferSize) throws IOException
	{
	  byte[] buffer = new byte[bufferSize];
	  int size;
	  // Copies until read returns 0 or -1. out is neither flushed nor closed, and a bufferSize of
	  // 0 copies nothing.
	  for ( ;(size = in.read(buffer, 0, buffer.length)) > 0; )
	  {
		out.write( buffer, 0, size );
	  }
	}

	/*-------------------------------------------------------------*
	  | returns the extension of a file e.g myfile.gif -> gif
	  *-------------------------------------------------------------*/
	public static String getExtension(File file)
	{
	  if (file != null)
	  {
		String name = file.getName();
		StringTokenizer st = new StringTokenizer(name, ".");

		// Needs at least two non-empty parts: "myfile.gif" gives "gif" and "a.tar.gz" gives "gz",
		// while "README" and ".profile" give null.
		if (st.countTokens() > 1)
		{
		  String temp = new String();

		  while (st.hasMoreTokens() )
		  {
			temp = st.nextToken();
		  }

		  return temp;
		}
	  }
	  return null;
	}

	/*-------------------------------------------------------------*
	  | returns the extension of a file e.g myfile.gif -> gif
	  *-------------------------------------------------------------*/
	public static String getExtension(String f)
	{
	  return getExtension( new File( f ) );
	}

} // end of class
