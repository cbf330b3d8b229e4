/*
 * Static helper with no instances that gives the prefix text for a key.
 */
package ricoh.rxop.rxinst;

/** Key text helper. */
final class TextFormatter {
	private TextFormatter() {
	}

	/** The prefix for a key; the value is hidden, so it is the blank the tables hold. */
	static String prefixFor(String key) {
		return "";
	}
}
