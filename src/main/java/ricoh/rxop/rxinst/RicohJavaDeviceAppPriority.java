/*
 * Enum of app priorities with a case-insensitive lookup by name; null or unknown text gives null
 * rather than an exception.
 */
package ricoh.rxop.rxinst;

/** The priority setting of a device app. */
public enum RicohJavaDeviceAppPriority {
	ENABLE;

	/** The priority named by the value (case aside); null for none. */
	static RicohJavaDeviceAppPriority fromValue(String value) {
		for (RicohJavaDeviceAppPriority p : values())
			if (p.name().equalsIgnoreCase(value))
				return p;
		return null;
	}
}
