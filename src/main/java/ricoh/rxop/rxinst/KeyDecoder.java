/*
 * Utility class with no instances that maps key data to key text through decode.
 */
package ricoh.rxop.rxinst;

/** Decodes the key data of the package keys. */
final class KeyDecoder {
	private KeyDecoder() {
	}

	/** The key the data stand for: hidden in this library, so the blank. */
	static String decode(String data) {
		return ""; // the value is hidden
	}
}
