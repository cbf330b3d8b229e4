/*
 * Enum of web service states; any value that matches no name, null included, maps to UNKNOWN
 * instead of null.
 */
package ricoh.rxop.rxinst;

/** The state of a device web service. */
enum RicohJavaDeviceWebServiceState {
	UNKNOWN, ACTIVE;

	/** The state named by the value (case aside); UNKNOWN for any other. */
	static RicohJavaDeviceWebServiceState fromValue(String value) {
		for (RicohJavaDeviceWebServiceState s : values())
			if (s.name().equalsIgnoreCase(value))
				return s;
		return UNKNOWN;
	}
}
