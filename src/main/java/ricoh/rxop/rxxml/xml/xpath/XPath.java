/*
 * eval finds the top of the tree that holds the given node and rebuilds the DOM copy only when
 * that top differs from the last one. It then runs the JDK evaluator on the copy of the node. copy
 * fills an identity map from each kxml2 node to its DOM twin and tags each twin with its kxml2
 * node, which kxml reads back for node results. root, dom and copies are shared mutable state, so
 * one instance must not be used from two threads at once. A change to a tree that is already
 * copied is not seen until another tree has been copied.
 */
package ricoh.rxop.rxxml.xml.xpath;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * XPath 1.0 over a kxml2 tree: the tree is copied to a W3C DOM and evaluated by the JDK's javax.xml.xpath.
 * Names match as kxml2 holds them, prefix included: a prefix in an expression stands for itself.
 * The copy of the last tree is kept for the next calls on it.
 */
public final class XPath {
	private static final String KXML = "kxml";
	private final javax.xml.xpath.XPath xpath;
	/**
	 * Keyed by identity, so each kxml2 node finds exactly its own copy.
	 */
	private final Map<Object, org.w3c.dom.Node> copies = new IdentityHashMap<>();
	private Node root;
	private org.w3c.dom.Document dom;

	XPath(javax.xml.xpath.XPath xpath) {
		this.xpath = xpath;
		xpath.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				// Gives each prefix itself as its namespace URI, just as element() names the
				// copies, so a:b in an expression finds an element written a:b. The empty prefix
				// means no namespace.
				return prefix.isEmpty() ? XMLConstants.NULL_NS_URI : uri(prefix);
			}

			public String getPrefix(String uri) {
				return null;
			}

			public Iterator<String> getPrefixes(String uri) {
				return null;
			}
		});
	}

	/** The string value of the expression at the node (null stands for an empty document). */
	public String evaluate(String expression, Node item) throws XPathExpressionException {
		return (String) eval(expression, item, XPathConstants.STRING);
	}

	/** Type 4: the first node selected (a kxml2 Node, or null); type 3: the {@link NodeList} of them. */
	public Object evaluate(String expression, Node item, int type) throws XPathExpressionException {
		if (type == 4)
			return kxml((org.w3c.dom.Node) eval(expression, item, XPathConstants.NODE));
		if (type == 3)
			return new NodeList((org.w3c.dom.NodeList) eval(expression, item, XPathConstants.NODESET));
		// Any type code other than 3 or 4 is refused, with the code as the message.
		throw new IllegalArgumentException(String.valueOf(type));
	}

	private Object eval(String expression, Node item, QName type) throws XPathExpressionException {
		// For an Element, getRoot gives the top of its tree; a Document is its own top, and null
		// stays null.
		Node top = item instanceof Element ? ((Element) item).getRoot() : item;
		// Two calls on nodes of the same tree copy it once; alternating between two trees copies
		// on every call.
		if (top != null && top != root)
			copy(top);
		try {
			// A null item is evaluated against a new empty document, so node queries find nothing
			// there.
			return xpath.evaluate(expression, item == null ? newDocument() : copies.get(item), type);
		} catch (javax.xml.xpath.XPathExpressionException e) {
			throw new XPathExpressionException(e);
		}
	}

	/** Copies the tree under top (a Document or a detached Element) into a new DOM. */
	private void copy(Node top) {
		// dom must be replaced before element() runs, because element() creates its nodes in dom.
		dom = newDocument();
		copies.clear();
		root = top;
		// A detached Element becomes the document element of the new DOM; the children of a
		// Document go directly under the new document.
		if (top instanceof Element)
			dom.appendChild(copy(top, element((Element) top)));
		else
			copy(top, dom);
	}

	private org.w3c.dom.Node copy(Node k, org.w3c.dom.Node d) {
		copies.put(k, d);
		// This is the link back from the copy; without it, kxml() returns null for this node.
		d.setUserData(KXML, k, null);
		for (int i = 0; i < k.getChildCount(); i++) {
			// Text directly under a Document is skipped because a DOM Document cannot hold text
			// children. Child kinds other than elements and text, such as comments, are not
			// copied.
			if (k.getType(i) == Node.ELEMENT)
				d.appendChild(copy(k.getElement(i), element(k.getElement(i))));
			else if (k.isText(i) && d != dom)
				d.appendChild(dom.createTextNode(k.getText(i)));
		}
		return d;
	}

	private org.w3c.dom.Element element(Element k) {
		org.w3c.dom.Element e = dom.createElementNS(namespace(k.getName()), k.getName());
		for (int i = 0; i < k.getAttributeCount(); i++) {
			String name = k.getAttributeName(i);
			// xmlns declarations are dropped because a DOM refuses them outside the xmlns
			// namespace; names here are resolved by their prefix text instead.
			if (!name.equals(XMLConstants.XMLNS_ATTRIBUTE) && !name.startsWith(XMLConstants.XMLNS_ATTRIBUTE + ":"))
				e.setAttributeNS(namespace(name), name, k.getAttributeValue(i));
		}
		return e;
	}

	private static org.w3c.dom.Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The namespace a prefixed name is put in: its prefix itself (xml: keeps its own). */
	private static String namespace(String name) {
		int colon = name.indexOf(':');
		// "a:b" goes in namespace "a", "xml:lang" in the XML namespace, and "b" in no namespace.
		return colon < 0 ? null : uri(name.substring(0, colon));
	}

	private static String uri(String prefix) {
		return prefix.equals(XMLConstants.XML_NS_PREFIX) ? XMLConstants.XML_NS_URI : prefix;
	}

	/** The kxml2 node a DOM copy stands for. */
	static Node kxml(org.w3c.dom.Node n) {
		// DOM nodes not made by copy, such as text or attribute nodes, carry no link and give
		// null.
		return n == null ? null : (Node) n.getUserData(KXML);
	}
}
