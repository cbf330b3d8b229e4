/*
 * Two java.nio file helpers: a copy that overwrites the target and a new temporary directory.
 */
package ricoh.rxop.rxcommon;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File helpers of the package classes. */
public final class FileUtils {
	private FileUtils() {
	}

	/** Copies source to target, replacing a target that exists. */
	public static void copyFile(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A new empty directory in the system's temporary folder. */
	public static File createTempDir() throws IOException {
		// A null prefix lets the system choose the whole name; the caller is left with the
		// directory to delete.
		return Files.createTempDirectory(null).toFile();
	}
}
