/*
 * Lets an object write its state to a given log4j logger.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/** An object that can write its state to a debug log. */
public interface Debuggable {
	void debug(Logger logger);
}
