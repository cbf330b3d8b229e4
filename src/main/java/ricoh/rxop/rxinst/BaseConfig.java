/*
 * Reads a reply held in a TextUtil through its fields: body, URL, content type, parsed tree, XML
 * version, error text and status. Many getters are aliases of one field, so subclasses can use
 * whichever name fits.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Document;

/** A reply (TextUtil, or its XmlSource) as read by the info and config classes. */
abstract class BaseConfig implements Debuggable {
	private final TextUtil source;

	BaseConfig(TextUtil source) {
		this.source = source;
	}

	Document getDocument() {
		return source.document;
	}

	/** The body as received. */
	String getText() {
		return source.body;
	}

	String getRawContent() {
		return source.body;
	}

	/** Where the reply came from: its URL. */
	String getOrigin() {
		return source.url;
	}

	String getAbsolutePath() {
		return source.url;
	}

	String getFile() {
		return source.url;
	}

	/** The last segment of the URL: the resource the reply answers. */
	String getName() {
		// For "a/b/list.xml" this gives "list.xml"; with no '/', the index -1 plus 1 is 0 and the
		// whole URL is kept.
		return source.url == null ? "" : source.url.substring(source.url.lastIndexOf('/') + 1);
	}

	String getKey() {
		return getName();
	}

	/** The content type. */
	String getFormat() {
		return source.contentType;
	}

	String getType() {
		return source.contentType;
	}

	String getContentType() {
		return source.contentType;
	}

	/** The root element's name: the kind of document; "" when there is none. */
	String getKind() {
		// With no parsed tree the kind is empty, and the root lookup is skipped.
		return source.document == null ? "" : source.document.getRootElement().getName();
	}

	/** The XML version the document declares; its encoding. */
	String getVersion() {
		return source.xmlVersion;
	}

	String getInfo() {
		return source.document == null ? null : source.document.getEncoding();
	}

	/** Why the request failed, if it did. */
	String getErrorText() {
		return source.errorText;
	}

	String getReason() {
		return source.errorText;
	}

	int getStatusCode() {
		return source.statusCode;
	}

	int getCode() {
		return source.statusCode;
	}

	boolean isSuccess() {
		// Only exactly 200 counts as success.
		return source.statusCode == 200;
	}

	/** Whether a body came back. */
	boolean isComplete() {
		// An empty body counts as complete, whatever the status.
		return source.body != null;
	}
}
