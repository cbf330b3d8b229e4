package ricoh.rxop.rxinst;

import java.util.Hashtable;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class KeyValueSettings extends XPathSettings {
	
  private Hashtable entries = new Hashtable();
	
	private static final String[] lookupStrings;
	
	static {
		String[] decoded = new String[10];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		count = decodeSegments("", '1', decoded, count);
		count = decodeSegments("", '\u0006', decoded, count);
		lookupStrings = decoded;
	}
	
	// Splits a packed literal into length-prefixed chunks and unmasks each one
	private static int decodeSegments(String packed, int firstLength, String[] out, int count) {
		int pos = 0;
		int segmentLength = firstLength;
		if (packed.isEmpty())
			return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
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
				return 108;
			case 1:
				return 113;
			case 2:
				return 42;
			case 3:
				return 10;
			case 4:
				return 34;
			case 5:
				return 41;
			default:
				return 36;
		}
	}
	
	KeyValueSettings(final AppListSource appListSource) throws XPathExpressionException {
	  super(appListSource);
	  
	  if (appListSource.isLoaded() && appListSource.isSuccessful()) {
	      Document dom = this.getDocument();
	      if (dom != null) {
	        XPath xpath = XPathFactory.newInstance().newXPath();
	        
		// result type 4 yields a single node, 3 a node list
		Node entries = (Node)xpath.evaluate(lookupStrings[4], dom, 4);
		NodeList entryNodes = (NodeList)xpath.evaluate(lookupStrings[7], entries, 3);
		for (int i = 0; i < entryNodes.getLength(); i++) {
		  Node entryNode = entryNodes.item(i);
		  Node keyNode = (Node)xpath.evaluate(lookupStrings[2], entryNode, 4);
		  String key = xpath.evaluate(lookupStrings[5], keyNode);
		  Node valueNode = (Node)xpath.evaluate(lookupStrings[9], entryNode, 4);
		  String value = xpath.evaluate(lookupStrings[8], valueNode);
		  this.entries.put(key, value);
		}	    
	      }
	  }
	}

	Hashtable getEntries(){
	  return this.entries;
	}
	
	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}
		logger.debug(lookupStrings[0]);
		logger.trace(lookupStrings[3]	+ this.getUrl());
		logger.debug(lookupStrings[6]	+ this.getErrorText());
		logger.debug(lookupStrings[1]	+ this.getContentType());
	}
}
