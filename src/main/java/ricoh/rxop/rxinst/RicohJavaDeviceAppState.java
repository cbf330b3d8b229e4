/*
 * Enum of app run states matched ignoring case, so "pause" and "Pause" both give PAUSE; null or
 * unknown text gives null.
 */
package ricoh.rxop.rxinst;

/** The run state of a device app. */
public enum RicohJavaDeviceAppState {
	ACTIVE, PAUSE, INACTIVE;

	/** The state named by the value (case aside); null for none. */
	static RicohJavaDeviceAppState fromValue(String value) {
		for (RicohJavaDeviceAppState s : values())
			if (s.name().equalsIgnoreCase(value))
				return s;
		return null;
	}
}
