/*
 * Reads the status page's form values at construction; a failed fetch throws IOException.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;

import org.apache.http.client.CookieStore;

/** The device's status settings page. */
public final class StatusSettings extends FormSettings {

	StatusSettings(DeviceConnection client, CookieStore cookie) throws IOException {
		super(client, cookie);
	}
}
