/*
 * Factory that gives each XPath its own new JDK evaluator, so copies and cached trees are never
 * shared between XPath objects.
 */
package ricoh.rxop.rxxml.xml.xpath;

/** Makes {@link XPath} evaluators over kxml2 trees. */
public final class XPathFactory {
	private XPathFactory() {
	}

	public static XPathFactory newInstance() {
		return new XPathFactory();
	}

	public XPath newXPath() {
		return new XPath(javax.xml.xpath.XPathFactory.newInstance().newXPath());
	}
}
