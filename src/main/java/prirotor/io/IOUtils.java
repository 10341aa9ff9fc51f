package prirotor.io;

public class IOUtils {


	// converts an ordinary String to a byte[] represenation in C-Style
	public static byte[] stringToByteArray(String s) {

		int length = s.length();
		// One extra slot holds the terminating zero, so "ab" becomes {97, 98, 0}. Each char keeps
		// only its low 8 bits.
		byte[] result = new byte[length + 1];

		for (int i=0; i < length; i++) {
			result[i] = (byte) s.charAt(i);
		} // end for i

		// terminate byte[]
		result[length] = (byte) 0;

		return result;
	} // end stringToByteArray


	// converts a byte[] in C-Style (terminated with byte(0)) to
	// an ordinary java.lang.String
	public static String byteArrayToString(byte[] ba) {

		// find position of byte(0) termination
		int i=0;
		// Without a zero byte the whole array is converted; bytes decode with the platform default
		// charset.
		while (i < ba.length && ba[i] != (byte) 0) {
			i++;
		}

		return new String(ba, 0, i);
	} // end byteArrayToString


	public static Object copyObject(Object object) {

		Object[] a = new Object[1];
		Object[] aa = new Object[1];
		a[0] = object;
		// Copies the reference only, so the result is the same object that was passed in.
		System.arraycopy(a,0,aa,0,1);
		return aa[0];
	} // end copyObject

} // end IOUtils
