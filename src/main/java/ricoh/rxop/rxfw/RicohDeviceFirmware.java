/*
 * Immutable record of one firmware module: its name, part number, version and module ID, stored as
 * given.
 */
package ricoh.rxop.rxfw;

/** One firmware module of a device's firmware list. */
final class RicohDeviceFirmware {
	private final String moduleName;
	private final String partNumber;
	private final String version;
	private final String moduleID;

	/**
	 * No value is checked, so any of them may be null or empty if the parser passed it that way.
	 */
	RicohDeviceFirmware(String moduleName, String partNumber, String version, String moduleID) {
		this.moduleName = moduleName;
		this.partNumber = partNumber;
		this.version = version;
		this.moduleID = moduleID;
	}

	String getModuleName() {
		return this.moduleName;
	}

	String getPartNumber() {
		return this.partNumber;
	}

	String getVersion() {
		return this.version;
	}

	String getModuleID() {
		return this.moduleID;
	}
}
