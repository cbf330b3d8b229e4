/*
 * Fetches one page at construction, parses it with jsoup, and keeps every form field's name and
 * value for later reads.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.FormElement;

/**
 * A settings page of the device, held as the values its forms would send, by field name.
 * The page's path is hidden, so the page read is the one at the host as the configurator gives it.
 */
abstract class FormSettings {

	private final Hashtable settings = new Hashtable();

	FormSettings(DeviceConnection client, CookieStore cookie) throws IOException {
		// All forms feed one table, so a name that appears in two forms keeps the last value read.
		for(FormElement form : Jsoup.parse(client.request(client.secure, client.host, cookie, null)).forms())
			for(Connection.KeyVal field : form.formData()) settings.put(field.key(), field.value());
	}

	/** @return the page's values, by field name */
	public Hashtable current() {
		// Returns a copy, so callers cannot alter the stored values.
		return new Hashtable(settings);
	}
}
