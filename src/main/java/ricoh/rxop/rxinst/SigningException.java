/*
 * Checked exception for a failed signing that holds only the message of the underlying error.
 */
package ricoh.rxop.rxinst;

final class SigningException extends Exception {
	SigningException(String message) {
		super(message);
	}
}
