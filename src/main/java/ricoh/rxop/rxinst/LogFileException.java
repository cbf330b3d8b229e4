/*
 * Checked exception that carries only a message text and no cause.
 */
package ricoh.rxop.rxinst;

/** An app log file that could not be written or read. */
class LogFileException extends Exception {
	LogFileException(String message) {
		super(message);
	}
}
