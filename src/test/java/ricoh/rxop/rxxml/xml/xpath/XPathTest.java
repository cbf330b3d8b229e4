/*
 * Runs XPath from XPathFactory over kxml2 trees, checking results returned as nodes, as node lists
 * and as strings, and that a malformed or empty expression throws XPathExpressionException.
 */
package ricoh.rxop.rxxml.xml.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

class XPathTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets its own XPath.
	 */
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	private static Document parse(String xml) throws Exception {
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));
		Document document = new Document();
		document.parse(parser);
		return document;
	}

	@Test
	void evaluatesOverKxml2Tree() throws Exception {
		Document d = parse("<s:list xmlns:s='urn:s'><app id='a'>one</app><app id='b'>two</app></s:list>");
		// 4: the kxml2 node itself, null when nothing matches
		Element list = (Element) xpath.evaluate("/s:list", d, 4);
		assertSame(d.getRootElement(), list);
		assertNull(xpath.evaluate("/none", d, 4));
		// 3: the kxml2 nodes in document order
		NodeList apps = (NodeList) xpath.evaluate("app", list, 3);
		assertEquals(2, apps.getLength());
		// The XML has no whitespace between tags, so child index 1 is the second app element.
		assertSame(list.getElement(1), apps.item(1));
		// strings, at a node of the list; a null node is an empty document
		assertEquals("two", xpath.evaluate(".", apps.item(1)));
		assertEquals("a", xpath.evaluate("@id", apps.item(0)));
		// count gives a number, which the string form writes as 2.
		assertEquals("2", xpath.evaluate("count(//app)", d));
		assertEquals("", xpath.evaluate("/s:list", (Node) null));
	}

	@Test
	void badOrBlankExpressionThrows() throws Exception {
		Document d = parse("<list/>");
		assertThrows(XPathExpressionException.class, () -> xpath.evaluate("app[", d));
		assertThrows(XPathExpressionException.class, () -> xpath.evaluate("", d, 4));
	}
}
