/*
 * Makes RSA signature files. Either a file's bytes or no bytes at all are signed with a private
 * key looked up by name. The raw signature is written to a file named after the key in the given
 * directory. I/O and security failures become a SigningException that keeps only the original
 * message.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/** Signs app files for the device with a named RSA key. */
final class Signer {
	/** The signature algorithm the device checks: hidden in this library, so the blank. */
	private static final String ALGORITHM = "";

	/** The key material a key name or key data stand for: hidden in this library, so the blank. */
	static String loadKey(String name) {
		return ""; // the value is hidden
	}

	/** Signs the file's bytes with the named key. */
	SignedOutput signFile(File file, String keyName, File directory) throws SigningException {
		try {
			// The whole file is read into memory before signing.
			return sign(Files.readAllBytes(file.toPath()), keyName, directory);
		} catch (IOException e) {
			throw new SigningException(e.getMessage());
		}
	}

	/** The named key's signature over no content: the mark of the key alone. */
	SignedOutput createSignature(String keyName, File directory) throws SigningException {
		// Uses the same path as signFile with an empty array, so the output file is also named
		// after keyName.
		return sign(new byte[0], keyName, directory);
	}

	/** Signs data with the key's private key (PKCS#8, Base64) into the file keyName in directory. */
	private SignedOutput sign(byte[] data, String keyName, File directory) throws SigningException {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			// loadKey must return Base64 text of a PKCS#8 RSA private key. Text that is not Base64
			// makes the decoder throw IllegalArgumentException, which the catch below does not
			// cover.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(loadKey(keyName)))));
			signature.update(data);
			// Files.write truncates an existing file, so signing again with the same key name in
			// the same directory replaces the earlier signature.
			File output = new File(directory, keyName);
			Files.write(output.toPath(), signature.sign());
			return new SignedOutput(output);
		} catch (IOException | GeneralSecurityException e) {
			throw new SigningException(e.getMessage());
		}
	}
}
