/*
 * Checked wrapper for the JDK's XPath error that keeps both its message and its cause.
 */
package ricoh.rxop.rxxml.xml.xpath;

/** An XPath expression that cannot be compiled or evaluated. */
public class XPathExpressionException extends Exception {
	XPathExpressionException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
