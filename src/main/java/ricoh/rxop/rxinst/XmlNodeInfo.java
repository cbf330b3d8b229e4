/*
 * Builds a record of a title, a summary and a source location for one TextUtil entry passed up to
 * BaseConfig. For entries whose format is not plain text, the constructor runs two XPath lookups
 * over BaseConfig's parsed document. Each lookup finds a node and then reads a string relative to
 * that node, and anything not found stays an empty string. debug writes the base fields and these
 * three to a Log4j logger, and a static helper compares a key with a value taken from the string
 * table at class load.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * XmlNodeInfo type
 * 
 * 
 */
final class XmlNodeInfo extends BaseConfig {

	/**
	 * title
	 */
	String title;
	/**
	 * summary
	 */
	String summary;
	/** Node source */
	private String source;

	/**
	 * constructor
	 * 
	 * @param key
	 *            key
	 * @throws XPathExpressionException
	 *             XPathExpressionException
	 */
	XmlNodeInfo(final TextUtil key) throws XPathExpressionException {
		super(key);
		title = "";
		summary = "";
		this.source = "";
		// Plain-text entries return here, so title, summary and source all stay empty; only other
		// formats reach the XPath steps.
		if (StringUtils.isPlainText(key.getFormat())) {
			return;
		}
		final Document document = this.getDocument();
		// With no parsed document both lookups are skipped, but source is still taken from the key
		// below.
		if (null != document) {
			// create xpath object
			final XPath xpath = XPathFactory.newInstance().newXPath();
			// retrieve the title node (result type 4 yields a single node)
			final Node titleNode = (Node) xpath.evaluate(STRINGS[14],
					document, 4);
			// A missing title node leaves title as the empty string set above rather than null.
			if (null != titleNode) {
				// retrieve the title value
				title = xpath.evaluate(STRINGS[4], titleNode);
			}
			// retrieve the summary node
			final Node summaryNode = (Node) xpath.evaluate(STRINGS[3],
					document, 4);
			if (null != summaryNode) {
				// retrieve a summary node value
				summary = xpath.evaluate(STRINGS[13], summaryNode);
			}
		}
		// retrieve the node source
		this.source = key.getLocation();
	}

	/**
	 * getTitle
	 * 
	 * @return title
	 */
	String getTitle() {
		return title;
	}

	/**
	 * getSummary
	 * 
	 * @return summary
	 */
	String getSummary() {
		return summary;
	}

	/**
	 * getSource
	 * 
	 * @return source
	 */
	String getSource() {
		return source;
	}

	@Override
	public void debug(final Logger logger) {
		// A null logger makes this a no-op instead of throwing.
		if (null == logger) {
			return;
		}
		logger.debug(STRINGS[2]);
		logger.trace(STRINGS[8] + this.getRawContent());
		logger.debug(STRINGS[6] + this.getKey());
		logger.debug(STRINGS[0] + this.getKind());
		logger.debug(STRINGS[10] + this.getFormat());
		logger.debug(STRINGS[9] + this.getOrigin());
		logger.debug(STRINGS[12] + title);
		logger.debug(STRINGS[5] + summary);
		logger.debug(STRINGS[11] + source);
	}

	private static String matchKey;

	private static String prefix;

	/**
	 * Any key other than matchKey yields the empty string, and a null key throws
	 * NullPointerException from equals; on a match the result is TextFormatter.prefixFor(prefix)
	 * followed by prefix itself.
	 */
	static String prefixedIfMatched(final String key) {
		return key.equals(matchKey) ? TextFormatter.prefixFor(prefix) + prefix : "";
	}

	/**
	 * Filled once by the static block below and read by fixed index in the constructor and debug,
	 * so reordering entries changes which text each use gets.
	 */
	private static final String[] STRINGS;
	static {
		final String[] strings = new String[15];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 8;
		int position = -1;
		boolean lastPart = false;
		if (encodedLength > 0)
		while (true) {
			position++;
			final char[] tempCharArray = encoded.substring(position,
					position + chunkLength).toCharArray();
			// decode each character of the chunk
			int i = 0;
			do {
				tempCharArray[i] = (char) (tempCharArray[i] ^ (i % 7 != 0 ? (
						i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 7
								: 39)
								: 68)
								: 105)
								: 121)
								: 72)
						: 68));
				i++;
			} while (i < tempCharArray.length);
			strings[count++] = new String(tempCharArray).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastPart) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = 6;
				position = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		STRINGS = strings;
		matchKey = STRINGS[1];
		prefix = STRINGS[7];
	}

}
