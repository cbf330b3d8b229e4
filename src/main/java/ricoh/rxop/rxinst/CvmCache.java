/*
 * One shared cache of unpacked app files with use counts: lookup returns cached files and counts a
 * new holder, register hands them back, and turning caching off drops entries nobody holds. Every
 * method locks the instance, so all threads see one consistent list.
 */
package ricoh.rxop.rxinst;

import java.util.Iterator;
import java.util.Vector;

/** The app files unpacked from packages, kept per package, data entry and language while caching is on. */
final class CvmCache {
	private static final CvmCache instance = new CvmCache();
	private final Vector entries = new Vector();
	private boolean enabled = false;

	static CvmCache getInstance() {
		return instance;
	}

	/** Turns caching on or off; turning it off drops the entries no one holds. */
	synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			for (Iterator i = this.entries.iterator(); i.hasNext();) {
				// Entries that are still held stay in the list and are dropped by a later call
				// with enabled false.
				if (!((ReferencedPackage) i.next()).isInUse()) {
					i.remove();
				}
			}
		}
	}

	synchronized boolean isEnabled() {
		return this.enabled;
	}

	/** The cached files of the package's data entry in the language, now held once more; null when not cached. */
	synchronized DeviceAppFile[] lookup(CvmZipPackage zipPackage, String data, String language) {
		for (Iterator i = this.entries.iterator(); i.hasNext();) {
			ReferencedPackage entry = (ReferencedPackage) i.next();
			if (entry.matches(zipPackage, data, language)) {
				// The first matching entry answers.
				return entry.acquireFiles();
			}
		}
		return null;
	}

	/** Caches files just unpacked; they count as held by the one who unpacked them. */
	synchronized void put(CvmZipPackage zipPackage, String data, String language, DeviceAppFile[] files) {
		ReferencedPackage entry = new ReferencedPackage(zipPackage, data, language, files);
		// Duplicates are judged by ReferencedPackage's equals; a duplicate is not added, and the
		// existing entry keeps its count.
		if (!this.entries.contains(entry)) {
			this.entries.add(entry);
		}
	}

	/** Hands back files got from the cache: the entry holding them is held once less. */
	synchronized void register(DeviceAppFile[] files) {
		for (Iterator i = this.entries.iterator(); i.hasNext();) {
			ReferencedPackage entry = (ReferencedPackage) i.next();
			// Every entry holding the same files is released, not just the first one.
			if (entry.hasSameFiles(files)) {
				entry.release();
			}
		}
	}
}
