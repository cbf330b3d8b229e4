/*
 * Reads the administrator authentication page's form values at construction; a failed fetch throws
 * IOException.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;

import org.apache.http.client.CookieStore;

/** The device's administrator authentication settings page. */
public final class AdminAuthSettings extends FormSettings {

	AdminAuthSettings(DeviceConnection client, CookieStore cookie) throws IOException {
		super(client, cookie);
	}
}
