/*
 * Mutable holder of the launched application's package name, null until set.
 */
package ricoh.rxop.rxconf;

/**
 * The application the device launches, by package name.
 */
public class AuthLauncherSetting {

	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
