/*
 * Static helpers that turn reply data into message text; null labels and details become empty
 * text.
 */
package ricoh.rxop.rxinst;

/** Text helpers for replies and error messages. */
final class StringUtils {
	private StringUtils() {
	}

	/** Whether the content type is plain text (not XML). */
	static boolean isPlainText(String format) {
		// Compares the first ten characters ignoring case, so "TEXT/PLAIN; charset=utf-8" matches.
		// A value shorter than ten characters never matches.
		return format != null && format.regionMatches(true, 0, "text/plain", 0, 10);
	}

	/** A status code as message text. */
	static String formatCode(int code) {
		return String.valueOf(code);
	}

	/** A label as message text; "" for none. */
	static String formatLabel(String label) {
		return label == null ? "" : label;
	}

	/** A detail as message text; "" for none. */
	static String formatDetail(String detail) {
		return formatLabel(detail);
	}
}
