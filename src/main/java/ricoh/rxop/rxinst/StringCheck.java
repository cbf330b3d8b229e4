/*
 * Static text check: isNotEmpty is false for null and for zero-length text, but true for
 * whitespace such as " ".
 */
package ricoh.rxop.rxinst;

/** Checks on text. */
final class StringCheck {
	private StringCheck() {
	}

	static boolean isNotEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
