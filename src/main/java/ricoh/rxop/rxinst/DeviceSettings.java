package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class DeviceSettings extends XPathSettings {
	
	private String setting1 = null;
	private String setting2 = null;
	private String setting3 = null;
	private String setting4 = null;
	private String setting5 = null;
	private String setting6 = null;
	private String setting7 = null;
	private String setting8 = null;
	private String setting9 = null;
	private String setting10 = null;
	private String setting11 = null;
	private String setting12 = null;
	
	private static String keyName;
	private static String keyPrefix;
	
	private static final String[] lookupStrings;
	
	static {
		String[] decoded = new String[32];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		count = decodeSegments("", '\u000e', decoded, count);
		count = decodeSegments("", '\u0010', decoded, count);
		lookupStrings = decoded;
		keyName = lookupStrings[5];
		keyPrefix = lookupStrings[29];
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
				return 52;
			case 1:
				return 107;
			case 2:
				return 47;
			case 3:
				return 44;
			case 4:
				return 15;
			case 5:
				return 89;
			default:
				return 60;
		}
	}
	
	DeviceSettings(final AppListSource appListSource) throws XPathExpressionException {
		super(appListSource);
		
		if (appListSource.isLoaded() && appListSource.isSuccessful()) {
			Document dom = this.getDocument();
			if (dom != null) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node node = null;
				
				// result type 4 yields a single node
				node = (Node)xpath.evaluate(lookupStrings[28], dom, 4);
				this.setting1 = xpath.evaluate(lookupStrings[26], node);
				
				node = (Node)xpath.evaluate(lookupStrings[9], dom, 4);
				this.setting2 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[2], dom, 4);
				this.setting3 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[12], dom, 4);
				this.setting4 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[3], dom, 4);
				this.setting5 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[25], dom, 4);
				this.setting6 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[0], dom, 4);
				this.setting7 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[13], dom, 4);
				this.setting8 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[18], dom, 4);
				this.setting9 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[1], dom, 4);
				this.setting10 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[10], dom, 4);
				this.setting11 = xpath.evaluate(lookupStrings[8], node);
				
				node = (Node)xpath.evaluate(lookupStrings[23], dom, 4);
				this.setting12 = xpath.evaluate(lookupStrings[8], node);
	
			}
		}
		
		
	}
	
	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}
		logger.debug(lookupStrings[6]);
		logger.trace(lookupStrings[17]	+ this.getUrl());
		logger.debug(lookupStrings[14]	+ this.getErrorText());
		logger.debug(lookupStrings[15]	+ this.getContentType());
		logger.debug(lookupStrings[4]	+ this.setting1);
		logger.debug(lookupStrings[19]	+ this.setting2);
		logger.debug(lookupStrings[20]	+ this.setting3);
		logger.debug(lookupStrings[21]	+ this.setting4);
		logger.debug(lookupStrings[16]	+ this.setting5);
		logger.debug(lookupStrings[7]	+ this.setting6);
		logger.debug(lookupStrings[24]	+ this.setting7);
		logger.debug(lookupStrings[27]	+ this.setting8);
		logger.debug(lookupStrings[11]	+ this.setting9);
		logger.debug(lookupStrings[31]	+ this.setting10);
		logger.debug(lookupStrings[30]	+ this.setting11);
		logger.debug(lookupStrings[22]	+ this.setting12);
	}
	
	String getSetting1() {
		return this.setting1;
	}
	
	String getSetting2() {
		return this.setting2;
	}
	
	String getSetting3() {
		return this.setting3;
	}
	
	String getSetting4() {
		return this.setting4;
	}
	
	String getSetting5() {
		return this.setting5;
	}
	
	String getSetting6() {
		return this.setting6;
	}
	
	String getSetting7() {
		return this.setting7;
	}
	
	String getSetting8() {
		return this.setting8;
	}
	
	String getSetting10() {
		return this.setting10;
	}
	
	String getSetting9() {
		return this.setting9;
	}
	
	String getSetting12() {
		return this.setting12;
	}
	
	String getSetting11() {
		return this.setting11;
	}
	
	
	static String resolveValue(String valueInput) {
		String value = "";
		if (valueInput.equals(keyName)) {
			value = keyPrefix + KeySuffix.of(keyPrefix);
		}
		return value;
	}
	
}
