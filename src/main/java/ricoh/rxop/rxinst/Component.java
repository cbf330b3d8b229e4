/*
 * Reads four texts from a component node with XPath at construction; the getters return them by
 * fixed position, and each subclass sets componentType after this constructor runs.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/** A component of a component list document, read from its node; each kind sets its componentType. */
public abstract class Component implements Debuggable {
	ComponentType componentType;
	/** id, title, updated, summary. */
	private final String[] values;
	/** The XPath expressions of the values above; their text is hidden (blank). */
	private static final String[] PATHS = { "", "", "", "" };

	Component(Node node) throws XPathExpressionException {
		// The values are read once here, so later changes to the node are not seen.
		values = read(node, PATHS);
	}

	/** The text each expression selects at the node. */
	static String[] read(Node node, String[] paths) throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Results line up with paths by index: id, title, updated, summary.
		String[] values = new String[paths.length];
		for (int i = 0; i < paths.length; i++)
			values[i] = xpath.evaluate(paths[i], node);
		return values;
	}

	public ComponentType getComponentType() {
		return componentType;
	}

	public String getId() {
		return values[0];
	}

	public String getTitle() {
		return values[1];
	}

	public String getUpdated() {
		return values[2];
	}

	public String getSummary() {
		return values[3];
	}

	@Override
	public void debug(Logger log) {
		// A null logger writes nothing.
		if (log == null)
			return;
		// String.valueOf logs "null" when no type has been set.
		log.debug(String.valueOf(componentType));
		for (String value : values)
			log.debug(value);
	}
}
