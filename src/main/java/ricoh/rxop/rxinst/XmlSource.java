/*
 * Reply view for XML bodies; getContent returns the raw body text from AppListSource without
 * parsing it.
 */
package ricoh.rxop.rxinst;

/** A reply carrying an XML document. */
final class XmlSource extends TextUtil {
	XmlSource(String url, int statusCode, String contentType, String body, String errorText) {
		super(url, statusCode, contentType, body, errorText);
	}

	/** The body; null when no reply came. */
	String getContent() {
		return body;
	}

	/** The rest of a key; the value is hidden, so it is the blank the tables hold. */
	static String resolve(String key) {
		return "";
	}
}
