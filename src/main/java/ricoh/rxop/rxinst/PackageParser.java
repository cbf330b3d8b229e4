/*
 * Unpacks a zip data file into a work directory and returns one DeviceAppFile per file entry, in
 * zip order. The parse methods differ only in the app type they pass and in whether a debug info
 * file is appended. Directory entries give no result. Entries already written stay on disk if a
 * later entry fails.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ricoh.rxop.rxcommon.DevType;

/**
 * Reads the decrypted data file of a package: a zip of the device's app files, unpacked into a work
 * directory. The device and language were already applied when the package chose the data entry.
 */
final class PackageParser {

	/** The app files of a device's data file, unpacked into dir. */
	DeviceAppFile[] parse(File data, String dataFileName, DevType devType, String language, File dir)
			throws IOException, PackageParseException {
		// A null type is passed, so every file is listed without an app type.
		return unpack(data, null, dir);
	}

	/** As parse; the debug info file, already in dir, goes with the app files. */
	DeviceAppFile[] parseWithDebugInfo(File data, File debugInfo, String dataFileName, DevType devType,
			String language, File dir) throws IOException, PackageParseException {
		DeviceAppFile[] apps = parse(data, dataFileName, devType, language, dir);
		// The debug info file goes last and is listed as given, not unpacked.
		DeviceAppFile[] all = Arrays.copyOf(apps, apps.length + 1);
		all[apps.length] = new DeviceAppFile(debugInfo);
		return all;
	}

	/** The app files of a data file, all of the given type, unpacked into dir. */
	DeviceAppFile[] parseFile(File data, String type, File dir) throws IOException, PackageParseException {
		// Type text that matches no app type maps to null, which gives the same result as parse.
		return unpack(data, RicohJavaDeviceAppType.fromString(type), dir);
	}

	/** The alternate data entry, laid out as the main one. */
	DeviceAppFile[] parseFileAlternate(File data, String type, File dir) throws IOException, PackageParseException {
		return parseFile(data, type, dir);
	}

	/** The suffix of a key prefix: hidden in this library, so the blank. */
	static String deriveSuffix(String prefix) {
		return ""; // the value is hidden
	}

	private DeviceAppFile[] unpack(File data, RicohJavaDeviceAppType type, File dir)
			throws IOException, PackageParseException {
		Vector apps = new Vector();
		// The path ends in a separator, so a sibling folder such as /work2 cannot pass as being
		// inside /work.
		String base = dir.getCanonicalPath() + File.separator;
		try (ZipFile zip = new ZipFile(data)) {
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				File target = new File(dir, entry.getName());
				// Refuses any entry that resolves outside dir, such as ../x. An entry for dir
				// itself, such as ./, is also refused, because its path lacks the trailing
				// separator.
				if (!target.getCanonicalPath().startsWith(base)) {
					throw new PackageParseException(entry.getName());
				}
				if (!entry.isDirectory()) {
					// Parent folders are made here because a zip need not list directory entries
					// before the files in them.
					target.getParentFile().mkdirs();
					// A name that appears twice in the zip overwrites the file, and it is listed
					// twice.
					Files.copy(zip.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					apps.add(new DeviceAppFile(target, type));
				}
			}
		}
		return (DeviceAppFile[]) apps.toArray(new DeviceAppFile[apps.size()]);
	}
}
