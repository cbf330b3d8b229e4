/*
 * Holds a link's rel, href and type and writes them, space-separated, to the debug log; a null
 * logger writes nothing.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/** A link of a component list document: its three attributes. */
final class ComponentLink implements Debuggable {
	private final String rel;
	private final String href;
	private final String type;

	ComponentLink(String rel, String href, String type) {
		this.rel = rel;
		this.href = href;
		this.type = type;
	}

	@Override
	public void debug(Logger log) {
		if (log != null)
			log.debug(rel + " " + href + " " + type);
	}
}
