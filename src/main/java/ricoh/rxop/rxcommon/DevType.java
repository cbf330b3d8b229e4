/*
 * Two device kinds, looked up by name from the packages' device lists.
 */
package ricoh.rxop.rxcommon;

/** The kind of a device: a multifunction printer or a plain printer (LP). */
public enum DevType {
	MFP, LP
}
