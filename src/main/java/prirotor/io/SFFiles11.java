/*
 * Static helpers for local files and paths: copying a file through one shared buffer, reading a
 * whole file into bytes or a String, and cropping or converting path strings. They also split
 * names at dots for the base name and extension, and check whether a path is a regular file or a
 * directory. Most methods return null, -1 or false for a missing or unsuitable file instead of
 * throwing. file2String depends on file2ByteArray, and the String overloads wrap their argument in
 * a File and delegate.
 */
package prirotor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/*-----------------------------------------------------------------*
 | A class containing some helpfull methods for Files.
 *-----------------------------------------------------------------*/

public class SFFiles11  {

  static final int BUFF_SIZE = 100000;

  /**
   * All copyFile calls share this one buffer, which is why each read and write pair there is
   * synchronized on it.
   */
  static final byte[] buffer = new byte[BUFF_SIZE];

//--------------------------------------------------------------------
//public static
//--------------------------------------------------------------------

  public static boolean copyFile(String inFileStr, String outFileStr)
    throws IOException {
    
    InputStream stmIn = null;
    OutputStream stmOut = null;
    boolean copied = false;

      try {
        stmIn = new FileInputStream(inFileStr);
        stmOut = new FileOutputStream(outFileStr);
        while (true) {
          // The lock covers a single chunk only, so concurrent copies take turns chunk by chunk
          // and never hold the buffer across a whole file.
          synchronized (buffer) {
            int read = stmIn.read(buffer);
            if (read == -1)
              break;
            stmOut.write(buffer, 0, read);
          }
        }
        // Reached only when the loop ends at end of input. A failure throws instead, so the method
        // either returns true or throws.
        copied = true;
      } finally {
        if (stmIn != null)
          stmIn.close();
        if (stmOut != null)
          stmOut.close();
      }

    return copied;
  }

  /*-----------------------------------------------------------------*
   | Method that returns the path to file without 'dir', for example
   | if crop('C:/here/me/file.txt', File('C:/here') is called, it will
   | return 'me/file.txt'
   *-----------------------------------------------------------------*/
  public static String cropPath(String path, File dir) {

    String result = null;
    if (dir != null && dir.exists() && dir.isDirectory()) {
      String dirPath = dir.getAbsolutePath();
      // Example: if dir resolves to /a/b and path is /a/b/c/d.txt, the +1 skips the separator and
      // the result is c/d.txt. A path not under dir, or a dir that is not an existing directory,
      // gives null.
      if (path.startsWith(dirPath)) {
        result = path.substring(dirPath.length() + 1, path.length());
      }
    }
    return result;
  }

/*-----------------------------------------------------*/
public static byte[] file2ByteArray(File in) throws IOException {
  
  if (in != null && in.exists() ) {
    
    FileInputStream fis = new FileInputStream(in);
    try {
      // available() serves as the file size here, so an empty file gives 0 and the method returns
      // null rather than an empty array.
      int len = fis.available();
      
      if ( len <= 0 )
        return null;
      
      byte[] input = new byte[len];
      // This is a single read call of up to len bytes into the new array.
      fis.read(input,0,len);
      
      return input;
    } finally {
      fis.close();
    }
  }
  return null;
}
//------------------------------------------------------------
public static String file2String(String in) throws IOException {
  
  return file2String( new File( in ) );
}
//-----------------------------------------------------
public static String file2String(File in) throws IOException {
  
  // A missing or empty file comes back from file2ByteArray as null, and that null is passed on.
  byte[] input = file2ByteArray(in);
  if ( input != null )
    return IOUtils.byteArrayToString(input);
  else
    return null;
}

//--------------------------------------------------------------------
public static String nameWOSuffix(String file) {
  
  // Both null and the empty string give an empty result without building a File.
  if ( file != null && !file.equals("") )
    return nameWOSuffix( new File( file ) );
  else
    return new String("");
}
//--------------------------------------------------------------------
public static String nameWOSuffix(File f) {
  
  if ( f == null )
    return new String("");

  String name = f.getName();
  StringTokenizer st = new StringTokenizer(name,".",false);
  // Only the part before the first dot is kept, so archive.tar.gz gives archive. Leading dots are
  // skipped, so .profile gives profile. A name made only of dots has no tokens and is returned
  // whole.
  return st.hasMoreTokens() ? st.nextToken() : name;
}

  /*-------------------------------------------------------------*
   | returns the length of the file, or -1 if it is not an
   | existing regular file
   *-------------------------------------------------------------*/
  public static long checkFile(File file) throws SecurityException {

    // Directories also give -1, because only regular files count.
    if (file == null || !file.exists() || !file.isFile())
      return -1;

    return file.length();
  }

//--------------------------------------------------------------------
  public static long checkFile(String name) throws SecurityException {

    if (name == null)
      return -1;

    return checkFile(new File(name));
  }

//--------------------------------------------------------------------
  public static boolean checkDir(String name) throws SecurityException {

    if (name == null)
      return false;

    // A path that does not exist also gives false.
    return new File(name).isDirectory();
  }

//--------------------------------------------------------------------

  /*-------------------------------------------------------------*
   | Convert '/' into '\' on windows.
   *-------------------------------------------------------------*/
  public static String convertPath(String path) {

    if (File.separatorChar == '\\') {

      // The true flag returns each "/" as its own token, so it can be swapped: a/b/c becomes
      // a\b\c. On other platforms the path is returned unchanged.
      StringTokenizer st = new StringTokenizer(path, "/", true);
      StringBuffer sb = new StringBuffer();
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        if (token.equals("/"))
          sb.append('\\');
        else
          sb.append(token);
      }
      path = sb.toString();
    }
    return path;
  }

  /*--------------------------------------------------------------
   | returns the extension of a file e.g myfile.gif -> gif
   *--------------------------------------------------------------*/
  public static String getExtension(File file) {

    if (file != null) {
      String name = file.getName();
      StringTokenizer st = new StringTokenizer(name, ".");

      // At least two dot-separated parts are needed. myfile.gif gives gif, archive.tar.gz gives
      // gz, and README or .bashrc have only one part and give null.
      if (st.countTokens() > 1) {
        String temp = new String();

        while (st.hasMoreTokens())
          temp = st.nextToken();

        return temp;
      }
    }
    return null;
  }

  /*-------------------------------------------------------------*
   | returns the extension of a file e.g myfile.gif -> gif
   *-------------------------------------------------------------*/
  public static String getExtension(String f) {
    // The String is wrapped in a File, so only its last name element is examined.
    return getExtension(new File(f));
  }

} // end of class
