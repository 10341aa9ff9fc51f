package prirotor.autoupdate.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Little helper class that gathers frequently needed methods when dealing with
 * files, such as containing methods for retrieving and writing files and
 * checksum mechanisms.
 * 
 *
 */
public class FileHelper {

	/**
	 * Created on the first digest and reused by every later call of the class.
	 */
	private static MessageDigest md5 = null;
	
	private FileHelper() {}

	// convert byte[] to lowercase hex string
	private static String byteArrayToHexString(byte in[]) {

		byte ch = 0x00;

		int i = 0;

		String hexDigits[] = {"0", "1", 
		                   "2", "3", 
		                   "4", "5", 
		                   "6", "7", 
		                   "8", "9", 
		                   "a", "b", 
		                   "c", "d", 
		                   "e", "f"};
		// Two hex characters per byte, e.g. {0x0f, 0xa0} gives "0fa0".
		StringBuffer out = new StringBuffer(in.length * 2);
		
		while (i < in.length) {
			ch = (byte) (in[i] & 0xF0); // Strip off high nibble
			ch = (byte) (ch >>> 4); // shift the bits down
			ch = (byte) (ch & 0x0F); // must do this is high order bit is on!
			out.append(hexDigits[ch]); // convert the nibble to a String Character
			ch = (byte) (in[i] & 0x0F); // Strip off low nibble
			out.append(hexDigits[ch]); // convert the nibble to a String Character
			i++;
		}

		return new String(out);

	}


	/**
	 * Get MD5Digest of given byte array as string.
	 * 
	 * @param digestArray data
	 * @return hexadecimal digest value
	 */
	public static String getMD5Sum(byte[] digestArray) {
	
		if (md5 == null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (Exception e) {
				// Without an MD5 provider callers get null instead of a digest.
				return null;
			}
		}
		
		md5.update(digestArray);

		// digest() also resets the shared instance, so the next call does not include this data.
		return byteArrayToHexString(md5.digest());
	}

	
	/**
	 * Get MD5Digest of given file as string.
	 * 
	 * @param f the file
	 * @return hexadecimal digest value
	 * @throws IOException
	 */
	public static String getMD5Sum(File f) throws IOException {
		byte digestArray[] = readFile(f);
		return getMD5Sum(digestArray);
	}

	
	/**
	 * Read given file fully in memory.
	 * 
	 * @param f file to be read
	 * @return all bytes
	 * @throws IOException
	 */
	public static byte[] readFile(File f) throws IOException {
		
		int counter = 0;
		
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
		
		// The buffer is sized from available(), which for a plain file is its remaining length. An
		// empty file gives an empty array.
		int available = bis.available();
		byte[] data = new byte[available];
		counter = bis.read(data);
		bis.close();

		// A short read throws rather than returning partial data.
		if (counter != data.length) {
			throw new IOException("Couldn't read complete stream.");
		}

		return data;
	}

	
	/**
	 * Write data to given file.
	 * 
	 * @param f
	 * @param data
	 * @throws IOException
	 */
	public static void writeFile(File f, byte[] data) throws IOException {
		// Replaces any existing content. The stream is closed even when the write fails.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
		try {
			bos.write(data);
		} finally {
			bos.close();
		}
	}
	
		
	/**
	 * main Method used for testing and prints the Digest of the given file
	 * @param args
	 */
	public static void main(String[] args) {

		try {

		    System.err.println("Digest 1: "+getMD5Sum(new File(args[0])));
		    // The same file is digested twice; equal results show that the shared digest starts
		    // fresh on each call.
		    System.err.println("Digest 2: "+getMD5Sum(new File(args[0])));

		} catch (IOException e) {
			System.err.println("Error: "+e);
			System.exit(1);
		}
	}


}
