/*
 * Collects a label, a description and a path for one TextUtil entry handed to BaseConfig. For
 * entries whose format is not plain text, the constructor evaluates two XPath expressions against
 * BaseConfig's parsed document. Each expression selects a node and then reads a string relative to
 * it, and an empty string is kept wherever a node or the document is absent. The path comes from
 * the entry's location unless the entry is plain text. debug dumps the base and local fields to a
 * Log4j logger, and a static helper returns a derived value for one key only.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * XPathInfo type
 * 
 * 
 */
final class XpathInfo extends BaseConfig {

	/**
	 * label
	 */
	private String label;
	/**
	 * description
	 */
	private String description;
	/**
	 * path
	 */
	private String path;

	/**
	 * constructor
	 * 
	 * @param textUtil
	 *            textUtil
	 * @throws XPathExpressionException
	 *             XPathExpressionException
	 */
	XpathInfo(final TextUtil textUtil) throws XPathExpressionException {
		super(textUtil);
		this.label = "";
		this.description = "";
		this.path = "";
		// Returning here skips both lookups and the path assignment, so a plain-text entry reports
		// all three values as empty strings.
		if (StringUtils.isPlainText(textUtil.getFormat())) {
			return;
		}
		final Document document = this.getDocument();
		// A null document leaves label and description empty but still lets the path be read
		// below.
		if (null != document) {
			// create xpath object
			final XPath xpath = XPathFactory.newInstance().newXPath();
			// retrieve the label node (result type 4 yields a single node)
			final Node labelNode = (Node) xpath.evaluate(STRINGS[10],
					document, 4);
			// Without a label node the label keeps its empty default; the second lookup runs
			// regardless.
			if (null != labelNode) {
				// retrieve the label value
				this.label = xpath.evaluate(STRINGS[6], labelNode);
			}
			// retrieve the title node
			final Node titleNode = (Node) xpath.evaluate(STRINGS[12],
					document, 4);
			// The node found by this second lookup supplies description; label comes only from the
			// first lookup.
			if (null != titleNode) {
				// retrieve a description node value
				this.description = xpath.evaluate(STRINGS[11], titleNode);
			}
		}
		// retrieve the source value
		this.path = textUtil.getLocation();
	}

	/**
	 * getLabel
	 * 
	 * @return label
	 */
	String getLabel() {
		return this.label;
	}

	/**
	 * getDescription
	 * 
	 * @return description
	 */
	String getDescription() {
		return this.description;
	}

	/**
	 * getPath
	 * 
	 * @return path
	 */
	String getPath() {
		return this.path;
	}

	@Override
	public void debug(final Logger logger) {
		// A null logger is ignored rather than causing an exception.
		if (null == logger) {
			return;
		}
		logger.debug(STRINGS[2]);
		logger.trace(STRINGS[9] + this.getRawContent());
		logger.debug(STRINGS[7] + this.getKey());
		logger.debug(STRINGS[13] + this.getKind());
		logger.debug(STRINGS[5] + this.getFormat());
		logger.debug(STRINGS[14] + this.getOrigin());
		logger.debug(STRINGS[3] + this.label);
		logger.debug(STRINGS[4] + this.description);
		logger.debug(STRINGS[0] + this.path);
	}

	private static String matchKey;

	private static String prefix;

	/**
	 * Any key other than matchKey yields the empty string, and a null key throws
	 * NullPointerException from equals; on a match the result is prefix followed by
	 * PackageParser.deriveSuffix(prefix).
	 */
	static String prefixIfMatched(final String key) {
		return key.equals(matchKey) ? prefix + PackageParser.deriveSuffix(prefix) : "";
	}

	/**
	 * Built once in the static block below; the constructor and debug pick entries by fixed index,
	 * and matchKey and prefix are copied from it at class load.
	 */
	private static final String[] STRINGS;
	static {
		final String[] strings = new String[15];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 9;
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
						i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 39
								: 30)
								: 20)
								: 33)
								: 96)
								: 101)
						: 105));
				i++;
			} while (i < tempCharArray.length);
			strings[count++] = new String(tempCharArray).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastPart) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = 8;
				position = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		STRINGS = strings;
		matchKey = STRINGS[1];
		prefix = STRINGS[8];
	}

}
