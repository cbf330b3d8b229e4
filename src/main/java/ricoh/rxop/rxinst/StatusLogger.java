/*
 * Callback interface that receives one status message text per call.
 */
package ricoh.rxop.rxinst;

/** Takes the status messages of a running job (set on it by its user). */
public interface StatusLogger {
	void log(String message);
}
