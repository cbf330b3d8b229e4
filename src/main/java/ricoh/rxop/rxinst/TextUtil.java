/*
 * Reply view that exposes the content type and URL held by AppListSource under the names format
 * and location.
 */
package ricoh.rxop.rxinst;

/** A reply read as text: its content type is its format, its URL its location. */
class TextUtil extends AppListSource {
	TextUtil(String url, int statusCode, String contentType, String body, String errorText) {
		super(url, statusCode, contentType, body, errorText);
	}

	String getFormat() {
		return contentType;
	}

	String getLocation() {
		return url;
	}
}
