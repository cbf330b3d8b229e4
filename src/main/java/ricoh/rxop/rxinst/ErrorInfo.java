/*
 * Reads a fault reply through XPathSettings, naming the failing service by its URL and extracting
 * the fault code from the reply's tree.
 */
package ricoh.rxop.rxinst;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/** A fault reply of a device web service. */
final class ErrorInfo extends XPathSettings {
	/** The XPath expression of the fault code; its text is hidden (blank). */
	private static final String FAULT_CODE = "";

	ErrorInfo(AppListSource reply) throws XPathExpressionException {
		super(reply);
	}

	/** The service that answered: the reply's URL. */
	String getName() {
		return getUrl();
	}

	/** Why the request failed. */
	String getDetail() {
		return getErrorText();
	}

	int getStatus() {
		return getStatusCode();
	}

	/** The fault code the reply's document carries. */
	String getFaultCode() throws XPathExpressionException {
		// Evaluated afresh on every call with a new XPath, against the tree XPathSettings holds.
		return XPathFactory.newInstance().newXPath().evaluate(FAULT_CODE, getDocument());
	}
}
