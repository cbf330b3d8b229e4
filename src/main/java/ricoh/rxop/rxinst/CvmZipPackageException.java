/*
 * Checked error with a message; only this package's code creates it.
 */
package ricoh.rxop.rxinst;

public final class CvmZipPackageException extends Exception {
	CvmZipPackageException(String message) {
		super(message);
	}
}
