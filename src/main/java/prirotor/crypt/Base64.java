package prirotor.crypt;

/**
 * Standard Base64 encoding and decoding of byte arrays.
 */
public class Base64 {
	
	/**
	 * @param data the bytes to encode
	 * @return the Base64 text
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
	
	/**
	 * @param str the Base64 text
	 * @return the decoded bytes
	 */
	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
