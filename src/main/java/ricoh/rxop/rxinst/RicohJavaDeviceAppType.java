/*
 * Enum of app kinds; fromString matches names ignoring case and gives null for any other text,
 * null included.
 */
package ricoh.rxop.rxinst;

/** The kind of a device app. */
public enum RicohJavaDeviceAppType {
	SERVLET, XLET;

	/** The type named by the text (case aside); null for none. */
	static RicohJavaDeviceAppType fromString(String text) {
		for (RicohJavaDeviceAppType t : values())
			if (t.name().equalsIgnoreCase(text))
				return t;
		return null;
	}
}
