/*
 * Reads two DNS cache values from the document that the superclass exposes, and logs them with the
 * source's URL, error text and content type. The static block fills a shared string table once per
 * class. The constructor and debug use that table for XPath expressions and log prefixes. If the
 * source did not load successfully, or has no document, both values stay null.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class DnsCacheSettings extends XPathSettings {
	
	private String isDNSCacheRefresh = null;
	private String dnsCacheInterval = null;
	
	private static final String[] lookupStrings;
	
	static {
		String[] decoded = new String[10];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		// Each call resumes at the count returned by the previous one, so the order of these calls
		// fixes the table index of each decoded string.
		count = decodeSegments("", '\u0013', decoded, count);
		count = decodeSegments("", '\u0012', decoded, count);
		lookupStrings = decoded;
	}
	
	// Splits a packed literal into length-prefixed chunks and unmasks each one
	private static int decodeSegments(String packed, int firstLength, String[] out, int count) {
		int pos = 0;
		// Only the first chunk's length comes from the caller; after that, the char following each
		// chunk gives the next length. For example, with a length of 3, chars 0–2 form a chunk,
		// char 3 holds the next length, and that chunk starts at 4.
		int segmentLength = firstLength;
		if (packed.isEmpty())
			return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// The mask cycles every seven chars within a chunk.
				chars[index] ^= mask(index % 7);
			}
			out[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packed.length()) {
				return count;
			}
			segmentLength = packed.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(int position) {
		switch (position) {
			case 0:
				return 104;
			case 1:
				return 100;
			case 2:
				return 51;
			case 3:
				return 5;
			case 4:
				return 63;
			case 5:
				return 60;
			default:
				return 93;
		}
	}
	
	DnsCacheSettings(final AppListSource appListSource) throws XPathExpressionException {
		super(appListSource);
		
		if (appListSource.isLoaded() && appListSource.isSuccessful()) {
			Document dom = this.getDocument();
			if (dom != null) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node node = null;
	
				// result type 4 yields a single node
				node = (Node)xpath.evaluate(lookupStrings[6], dom, 4);
				// The string is evaluated relative to the node found one line above, not the
				// document root.
				this.isDNSCacheRefresh = xpath.evaluate(lookupStrings[4], node);
				
				node = (Node)xpath.evaluate(lookupStrings[9], dom, 4);
				this.dnsCacheInterval = xpath.evaluate(lookupStrings[5], node);
	
			}
		}
		
		
	}
	
	@Override
	public void debug(Logger logger) {
		// A null logger makes this a no-op.
		if (logger == null) {
			return;
		}
		logger.debug(lookupStrings[2]);
		logger.trace(lookupStrings[7]	+ this.getUrl());
		logger.debug(lookupStrings[3]	+ this.getErrorText());
		logger.debug(lookupStrings[1]	+ this.getContentType());
		logger.debug(lookupStrings[0]	+ this.isDNSCacheRefresh);
		logger.debug(lookupStrings[8]	+ this.dnsCacheInterval);
	}
	
	public String getIsDNSCacheRefresh() {
		return this.isDNSCacheRefresh;
	}
	
	public String getDNSCacheInterval() {
		return this.dnsCacheInterval;
	}
	
}
