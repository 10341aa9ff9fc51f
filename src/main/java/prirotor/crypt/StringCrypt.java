package prirotor.crypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import prirotor.crypt.exception.SFCryptException;
import prirotor.crypt.exception.SFCryptSetupException;
import prirotor.io.IOUtils;

/**
 * 
 * This class uses the DES algorithm (56-bit key) to encrypt and hide strings. This
 * is needed to store passwords to databases or to save a user/password pair in a config file.
 * To encrypt some text the text is first padded to 8 byte blocks and then encrypted and
 * Base64 encoded.
 * 
 *
 */
public class StringCrypt {
	private static final String CIPHER_TRANSFORMATION = "DES";
	private static final String DC = "StringCrypt";

	private Cipher encryptCipher, decryptCipher;
	
	/**
	 * Creates a StringCrypt object with the given password (decryption key, must match for
	 * other StringCrypt objects that use them).
	 * 
	 * @param password The encryption password
	 * @throws SFCryptSetupException if an error occurs during setup
	 */
	public StringCrypt(String password) throws SFCryptSetupException {
		byte[] passbytes = IOUtils.stringToByteArray(password);
		SecretKey key;
		
		// The DES key is exactly 8 bytes. Only the first 8 bytes of a longer password are used.
		byte[] deskeybytes = new byte[8];
		
		if (passbytes.length >= 8) {
			for(int i=0;i<8;i++) {
				deskeybytes[i] = passbytes[i];
			}
				
		} else {
			// pad with the shorter password, e.g.:
			// orig password: 123 456 789 (3 bytes) 
			// -> password:   123 456 789 123 456 789 123 456
			
			int len = passbytes.length;
			// orig password
			for(int i=0;i<len;i++) {
				deskeybytes[i] = passbytes[i];
			}
			//append rest
			for(int i=len;i<8;i++) {
				// Repeats the password cyclically, e.g. "abc" becomes "abcabcab".
				deskeybytes[i] = passbytes[i%len];
			}
		}
		
		try {
		    DESKeySpec keySpec = new DESKeySpec(deskeybytes);
		    key = SecretKeyFactory.getInstance(CIPHER_TRANSFORMATION).generateSecret(keySpec);
		    
		    // "DES" alone uses the provider's default mode and padding. Both ciphers must use the
		    // same transformation, or stored values will not decrypt.
		    encryptCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		    decryptCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		    
		    encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		    decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			throw new SFCryptSetupException("Failed to setup StringCrypt", e);
		}
	}
	
	
	 /**
	  * Encrypt given string. The string is first trimmed, then padded to 8 byte blocks and then
	  * encrypted. The result is Base64 encoded again to give a human readable result (e.g. to store
	  * passwords to a props config file).
	  * 
	  * @param str The string to encrypt
	  * @return The encrypted (Base64 encoded) string
	  * @throws SFCryptException if an error occurs during encryption
	  */
	public String encrypt(String str) throws SFCryptException {
		// Leading and trailing whitespace is dropped before encryption and cannot be recovered.
		byte[] in = IOUtils.stringToByteArray(str.trim());
		int len = in.length;		
		int newlen = len;
		
		// make str to have a length that is a multiple of 8 bytes for DES
		do {
			// The do-while always adds at least one byte: 0 or 5 bytes become 8, and 8 bytes
			// become 16.
			newlen++;
		} while (newlen % 8 != 0);
		byte[] bytesStr = new byte[newlen];
		for(int i=0;i<newlen;i++) {
			if (i<=len-1) {
				// original str 
				bytesStr[i] = in[i];
			} else {
				// filling up with SPACES ...
				bytesStr[i] = (byte)' ';
			}
		}
		
		byte[] enc;
		try {
			enc = encryptCipher.doFinal(bytesStr);
		} catch (Exception e) {
			throw new SFCryptException("Failed to encrypt data!", e);
		}
		return Base64.encode(enc);
	}

	
	/**
	 * Decrypt given string. The string is Base64 decoded and then decrypted to give a clear text again.
	 * Finally the string is trimmed and then returned as cleartext.
	 * 
	 * @param str String to decrypt
	 * @return Cleartext
	 * @throws SFCryptException
	 */
	public String decrypt(String str) throws SFCryptException {
		byte[] decBytes = Base64.decode(str);
		byte[] out;
		try {
			out = decryptCipher.doFinal(decBytes);
		} catch (Exception e) {
			throw new SFCryptException("Failed to decrypt data!", e);
		}
		// trim removes the space padding added by encrypt.
		return IOUtils.byteArrayToString(out).trim();
	}
	
}
