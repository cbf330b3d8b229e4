/*
 * Wraps a JDK DOM node list so that callers get kxml2 nodes back. Each item is mapped through
 * XPath.kxml, which reads the link the copy stored on the DOM node.
 */
package ricoh.rxop.rxxml.xml.xpath;

import org.kxml2.kdom.Node;

/** The nodes an expression selected, as kxml2 nodes. */
public final class NodeList {
	private final org.w3c.dom.NodeList nodes;

	NodeList(org.w3c.dom.NodeList nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.getLength();
	}

	/** The i-th node; null for a text or attribute node, which kxml2 keeps no node for. */
	public Node item(int i) {
		// An index out of range makes the DOM list return null, and kxml passes that null on.
		return XPath.kxml(nodes.item(i));
	}
}
