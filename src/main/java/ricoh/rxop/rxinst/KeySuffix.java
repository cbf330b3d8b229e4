/*
 * Static helper with no instances that gives the suffix text for a key.
 */
package ricoh.rxop.rxinst;

/** Key text helper. */
final class KeySuffix {
	private KeySuffix() {
	}

	/** The suffix for a key; the value is hidden, so it is the blank the tables hold. */
	static String of(String key) {
		return "";
	}
}
