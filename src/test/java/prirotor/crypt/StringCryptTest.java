/*
 * Round-trips text through StringCrypt with a long and a short password, and checks that
 * decrypting with another password throws SFCryptException and returns no text.
 */
package prirotor.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import prirotor.crypt.exception.SFCryptException;

public class StringCryptTest {

	@Test
	public void decryptGivesTextBack() throws Exception {
		StringCrypt crypt = new StringCrypt("secret password");
		String enc = crypt.encrypt("user:pass word");
		// The ciphertext must not show the plain text, and a separate instance built from the same
		// password must decrypt it.
		assertFalse(enc.contains("user"));
		assertEquals("user:pass word", new StringCrypt("secret password").decrypt(enc));

		StringCrypt shortCrypt = new StringCrypt("abc");
		assertEquals("exactly8", shortCrypt.decrypt(shortCrypt.encrypt("exactly8")));
	}

	@Test
	public void otherPasswordFails() throws Exception {
		String enc = new StringCrypt("password1").encrypt("some longer secret text");
		try {
			// fail sits inside the try, and the AssertionError it throws is not an
			// SFCryptException, so a decrypt that succeeds makes the test fail.
			fail("decrypted with another password: " + new StringCrypt("Drowssap").decrypt(enc));
		} catch (SFCryptException e) {
			// expected: the padding does not fit
		}
	}
}
