/*
 * Holds one static table of device models that every update adds to, so all loaded lists share the
 * same models.
 */
package ricoh.rxop.rxcommon;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/** The known device models, kept up to date from the device lists that packages carry. */
public final class DeviceInfoList {
	private static final Hashtable devices = new Hashtable();

	private DeviceInfoList() {
	}

	/** Reads the device list called name (properties: hex code = DevType name) and adds or replaces its devices. */
	public static synchronized void update(String name, InputStream in) throws IOException {
		Properties list = new Properties();
		list.load(in);
		for (Iterator i = list.stringPropertyNames().iterator(); i.hasNext();) {
			String hexCode = (String) i.next();
			try {
				// Keys are upper-cased, so "0a1f" and "0A1F" replace each other, while the
				// DeviceInfo keeps the code as written; the value is trimmed before the DevType
				// lookup.
				devices.put(hexCode.toUpperCase(), new DeviceInfo(hexCode, DevType.valueOf(list.getProperty(hexCode).trim())));
			} catch (IllegalArgumentException e) {
				// An unknown kind stops the load, but codes already added stay in the table.
				throw new IOException(name + " " + hexCode + " " + e.getMessage());
			}
		}
	}
}
