/*
 * Checked error with a message; only this package's code can create it.
 */
package ricoh.rxop.rxinst;

public final class APZipPackageException extends Exception {
	APZipPackageException(String message) {
		super(message);
	}
}
