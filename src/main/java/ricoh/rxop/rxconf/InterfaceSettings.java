/*
 * Reads the interface page's form values at construction; a failed fetch throws IOException.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;

import org.apache.http.client.CookieStore;

/** The device's interface settings page. */
public final class InterfaceSettings extends FormSettings {

	InterfaceSettings(DeviceConnection client, CookieStore cookie) throws IOException {
		super(client, cookie);
	}
}
