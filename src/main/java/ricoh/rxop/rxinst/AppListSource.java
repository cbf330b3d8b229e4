/*
 * Records one device reply and tries to parse its body as XML with kxml2; the many getters are
 * aliases over the status, URL, type, error text and tree.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.StringReader;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParserException;

/** The device's reply to one request: URL, HTTP status, content type and body; an XML body is parsed to a kxml2 tree. */
class AppListSource {
	final String url;
	final int statusCode;
	final String contentType;
	final String body;
	final String errorText;
	/** The parsed body, null when it is not XML; its declared XML version. */
	Document document;
	String xmlVersion;

	/** A reply; statusCode -1 and a null body when none came, errorText telling why. */
	AppListSource(String url, int statusCode, String contentType, String body, String errorText) {
		this.url = url;
		this.statusCode = statusCode;
		this.contentType = contentType;
		this.body = body;
		this.errorText = errorText;
		// A null or empty body skips parsing, leaving document and xmlVersion null.
		if (body == null || body.isEmpty())
			return;
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(new StringReader(body));
			Document parsed = new Document();
			parsed.parse(parser);
			// The XmlPull property gives the version from the XML declaration, or null when the
			// body has none.
			xmlVersion = (String) parser.getProperty("http://xmlpull.org/v1/doc/properties.html#xmldecl-version");
			// Set only after the whole parse succeeds, so a body that fails to parse leaves
			// document null.
			document = parsed;
		} catch (XmlPullParserException | IOException e) {
			// not XML: no document
		}
	}

	int getStatusCode() {
		return statusCode;
	}

	String getUrl() {
		return url;
	}

	String getContentType() {
		return contentType;
	}

	String getErrorText() {
		return errorText;
	}

	Document getDocument() {
		return document;
	}

	/** Whether a reply came back. */
	boolean hasResponse() {
		// Status -1 marks that no reply came; isCompleted and isLoaded answer the same.
		return statusCode != -1;
	}

	boolean isCompleted() {
		return hasResponse();
	}

	boolean isLoaded() {
		return hasResponse();
	}

	/** Whether the reply is HTTP 200. */
	boolean isSuccessful() {
		// Only exactly 200 counts; 201 or 204 do not.
		return statusCode == 200;
	}

	boolean isResponseValid() {
		return isSuccessful();
	}

	/** The prefix for a key; the value is hidden, so it is the blank the tables hold. */
	static String prefixFor(String key) {
		return "";
	}
}
