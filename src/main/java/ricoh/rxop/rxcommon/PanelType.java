/*
 * Maps panel names to a kind; PANEL_UNKNOWN is the only constant, so every text, null included,
 * yields PANEL_UNKNOWN.
 */
package ricoh.rxop.rxcommon;

/** The kind of operation panel a device has. */
public enum PanelType {
	PANEL_UNKNOWN;

	/** The panel type named by the text (case aside); PANEL_UNKNOWN for any other. */
	public static PanelType getPanelType(String text) {
		for (PanelType t : values())
			if (t.name().equalsIgnoreCase(text))
				return t;
		return PANEL_UNKNOWN;
	}
}
