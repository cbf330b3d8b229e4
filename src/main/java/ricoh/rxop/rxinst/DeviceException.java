/*
 * Checked error with a message, visible only inside this package.
 */
package ricoh.rxop.rxinst;

/** A device app file that could not be changed. */
class DeviceException extends Exception {
	DeviceException(String message) {
		super(message);
	}
}
