/*
 * Immutable pair of a model's hex code, kept in its original case, and its device kind.
 */
package ricoh.rxop.rxcommon;

/** A device model: its hex code (the device id the packages list) and its kind. */
public final class DeviceInfo {
	private final String hexCode;
	private final DevType devType;

	public DeviceInfo(String hexCode, DevType devType) {
		this.hexCode = hexCode;
		this.devType = devType;
	}

	public String getHexCode() {
		return this.hexCode;
	}

	public DevType getDevType() {
		return this.devType;
	}
}
