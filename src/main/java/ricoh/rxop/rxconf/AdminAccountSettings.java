/*
 * Reads the administrator account page's form values when built; a failed fetch throws IOException
 * from the constructor.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;

import org.apache.http.client.CookieStore;

/** The device's administrator account settings page. */
public final class AdminAccountSettings extends FormSettings {

	AdminAccountSettings(DeviceConnection client, CookieStore cookie) throws IOException {
		super(client, cookie);
	}
}
