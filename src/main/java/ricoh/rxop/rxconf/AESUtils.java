/*
 * Encrypts a UTF-8 text with AES, padded to 16-byte blocks, and returns it as Base64.
 */
package ricoh.rxop.rxconf;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of a text with a text key.
 */
final class AESUtils {

	/**
	 * @param key the key, its UTF-8 bytes (16, 24 or 32 of them) used as the AES key
	 * @return the encrypted text, Base64 encoded
	 */
	String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// A 5-byte text pads to one 16-byte block, which Base64 writes as 24 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
