package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

final class WebServiceStatus extends XPathSettings
{
	private RicohJavaDeviceWebServiceState primaryStatus = RicohJavaDeviceWebServiceState.UNKNOWN;
	private RicohJavaDeviceWebServiceState secondaryStatus = RicohJavaDeviceWebServiceState.UNKNOWN;
	
	private static final String[] stringTable;
	
	WebServiceStatus(final AppListSource source) throws XPathExpressionException {
		super(source);
        if (!source.isCompleted()) {
            return;
		}
		if (!source.isSuccessful()) {
			return;
		}
		final Document document = this.getDocument();
		if (null == document) {
			return;
		}
		final XPath xPath = XPathFactory.newInstance().newXPath();
		final Node primaryStatusNode = (Node)xPath.evaluate(WebServiceStatus.stringTable[8], document, 4);
		this.primaryStatus = RicohJavaDeviceWebServiceState.fromValue(xPath.evaluate(WebServiceStatus.stringTable[9], primaryStatusNode));
		final Node secondaryStatusNode = (Node)xPath.evaluate(WebServiceStatus.stringTable[1], document, 4);
		this.secondaryStatus = RicohJavaDeviceWebServiceState.fromValue(xPath.evaluate(WebServiceStatus.stringTable[4], secondaryStatusNode));
	}
	
	RicohJavaDeviceWebServiceState getPrimaryStatus() {
		return this.primaryStatus;
	}
	
	RicohJavaDeviceWebServiceState getSecondaryStatus() {
		return this.secondaryStatus;
	}
	
	boolean isPrimaryActive() {
		return this.primaryStatus == RicohJavaDeviceWebServiceState.ACTIVE;
	}
	
	boolean isSecondaryActive() {
		return this.secondaryStatus == RicohJavaDeviceWebServiceState.ACTIVE;
	}
	
	@Override
	public void debug(final Logger logger) {
		if (null == logger) {
			return;
		}
		logger.debug(WebServiceStatus.stringTable[0]);
		logger.trace(WebServiceStatus.stringTable[2] + this.getUrl());
		logger.debug(WebServiceStatus.stringTable[5] + this.getErrorText());
		logger.debug(WebServiceStatus.stringTable[7] + this.getContentType());
		logger.debug(WebServiceStatus.stringTable[3] + this.primaryStatus.toString());
		logger.debug(WebServiceStatus.stringTable[6] + this.secondaryStatus.toString());
	}
	
	static {
		// Decodes the string table from two encoded blocks of length-prefixed parts.
		final String[] strings = new String[10];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '+';
		int index = -1;
		boolean secondBlock = false;
		if (dataLength > 0)
		while (true) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			int position = 0;
			do {
				final int key;
				switch (position % 7) {
				case 0: {
					key = 110;
					break;
				}
				case 1: {
					key = 41;
					break;
				}
				case 2: {
					key = 40;
					break;
				}
				case 3: {
					key = 7;
					break;
				}
				case 4: {
					key = 95;
					break;
				}
				case 5: {
					key = 19;
					break;
				}
				default: {
					key = 124;
					break;
				}
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			} while (position < chars.length);
			strings[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0006';
			index = -1;
			secondBlock = true;
		}
		stringTable = strings;
	}
}
