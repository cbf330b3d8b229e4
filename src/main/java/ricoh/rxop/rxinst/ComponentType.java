/*
 * Names the component kinds; fromValue matches loose spellings of them.
 */
package ricoh.rxop.rxinst;

/** The kind of a component in a component list document. */
public enum ComponentType {
	DISTRIBUTION_PACKAGE, FIRMWARE, TYPEC_APPLICATION, TYPEJ_APPLICATION;

	/** The type named by the value, case, '_' and '-' aside; null for none. */
	static ComponentType fromValue(String value) {
		// "typec-application" becomes "typecapplication" and matches TYPEC_APPLICATION; a null
		// value throws.
		String v = value.replace("_", "").replace("-", "");
		for (ComponentType t : values())
			if (t.name().replace("_", "").equalsIgnoreCase(v))
				return t;
		return null;
	}
}
