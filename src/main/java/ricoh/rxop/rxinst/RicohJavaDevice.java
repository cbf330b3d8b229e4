/*
 * Static holder of device-wide values: a mutable int flag, and a resource lookup that returns its
 * key unchanged, so callers show keys as messages.
 */
package ricoh.rxop.rxinst;

/** The device-wide settings that the app and package classes consult. */
public final class RicohJavaDevice {
	/** Control-flow flag read by the decoders and parsers; 0 on every normal run. */
	public static int controlFlag = 0;

	private RicohJavaDevice() {
	}

	/** The message for a resource key; the library ships no message table, so the key is the message. */
	public static String getResourceString(String key) {
		return key;
	}
}
