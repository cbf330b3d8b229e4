/*
 * Immutable value for one device storage medium: its three texts are kept exactly as given and
 * written together on a single debug line.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

/** A storage medium of the device: its name, free space and mount point. */
final class RicohJavaDeviceMedia implements Debuggable {
	private final String name;
	private final String freeSpace;
	private final String mount;

	RicohJavaDeviceMedia(String name, String freeSpace, String mount) {
		this.name = name;
		this.freeSpace = freeSpace;
		this.mount = mount;
	}

	String getName() {
		return name;
	}

	String getFreeSpace() {
		return freeSpace;
	}

	String getMount() {
		return mount;
	}

	@Override
	public void debug(Logger log) {
		// A null logger is allowed and writes nothing. The fields are joined by single spaces, so
		// sd, 1024 and /mnt give "sd 1024 /mnt".
		if (log != null)
			log.debug(name + " " + freeSpace + " " + mount);
	}
}
