/*
 * Read-only view of four home key values, kept as text as the device sends them; with no setters,
 * the class offers no way to change them.
 */
package ricoh.rxop.rxconf;

/**
 * The setting of the function home key, as the device sends it.
 */
public class FunctionHomeKeySetting {

	private String homekeyFuncId;
	private String enableAssignment;
	private String permitDefaultHomeBeforeLogin;
	private String withLocked;

	public String getHomekeyFuncId() {
		return homekeyFuncId;
	}

	public String getEnableAssignment() {
		return enableAssignment;
	}

	public String getPermitDefaultHomeBeforeLogin() {
		return permitDefaultHomeBeforeLogin;
	}

	public String getWithLocked() {
		return withLocked;
	}
}
