/*
 * Checked exception whose message, when PackageParser throws it, is the name of the refused zip
 * entry.
 */
package ricoh.rxop.rxinst;

final class PackageParseException extends Exception {
	PackageParseException(String message) {
		super(message);
	}
}
