/*
 * Tests the zip package loaders and the CvmCache around CvmZipPackage. Loading runs over a
 * temporary tree and fails at the key step once a package passes the entry check, so the cache and
 * device tests build a CvmZipPackage through Unsafe.allocateInstance, skip its constructor, and
 * set fields by reflection. The static caching switch is shared, so tests that turn it on turn it
 * off again.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.DeviceInfo;
import sun.misc.Unsafe;

class PackageTest {
	/**
	 * JUnit gives each test its own empty directory here, so zips from one test are not seen by
	 * another.
	 */
	@TempDir
	File dir;

	/** A zip in dir/sub with one entry of the given name. */
	private void zip(String name, String entry) throws IOException {
		// Zips go one level down, in sub, so the loads of dir find them only by descending into
		// folders.
		File f = new File(new File(dir, "sub"), name);
		f.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(1);
		}
	}

	@Test
	void cvmLoadScansTheTreeAndStopsAtTheHiddenKey() throws Exception {
		zip("a.zip", "app.properties");
		// the entry names a package must hold are hidden blanks: no named entry matches
		assertEquals(0, CvmZipPackage.Load(dir.getPath()).length);
		zip("b.zip", "");
		// an entry under the blank name passes; the blank RSA exponent stops the key unwrapping
		assertThrows(NumberFormatException.class, () -> CvmZipPackage.Load(dir));
	}

	@Test
	void apLoadScansTheTreeAndStopsAtTheHiddenKey() throws Exception {
		zip("a.zip", "manifest");
		assertEquals(0, APZipPackage.Load(dir.getPath()).length);
		zip("b.zip", "");
		assertThrows(NumberFormatException.class, () -> APZipPackage.Load(dir));
	}

	@Test
	void aFileThatIsNoZipIsRefused() throws Exception {
		File f = new File(dir, "notes.txt");
		Files.writeString(f.toPath(), "no zip");
		// the package suffix is a hidden blank, so every file is opened as a zip
		assertThrows(CvmZipPackageException.class, () -> CvmZipPackage.Load(f));
		assertThrows(APZipPackageException.class, () -> APZipPackage.Load(f));
	}

	@Test
	void mainPrintsNoResultWhenThePackageCannotBeOpened() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			CvmZipPackage.main(new String[0]);
		} finally {
			// System.out is restored in finally so later tests print normally even if main throws.
			System.setOut(out);
		}
		assertEquals(0, printed.size());
	}

	/** A package got without its constructor, which stops at the hidden key. */
	private static CvmZipPackage unloadedPackage() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// allocateInstance makes the object without running any constructor, so every field holds
		// its default, null for objects.
		return (CvmZipPackage) ((Unsafe) f.get(null)).allocateInstance(CvmZipPackage.class);
	}

	@Test
	void cacheHitsMissesAndDropsReleasedEntries() throws Exception {
		CvmZipPackage p = unloadedPackage();
		DeviceAppFile[] files = { new DeviceAppFile(new File("a.jar")) };
		CvmCache cache = CvmCache.getInstance();
		CvmZipPackage.enableCaching(true);
		assertTrue(CvmZipPackage.isCaching());
		assertNull(cache.lookup(p, "data", "en"));
		cache.put(p, "data", "en", files);
		assertSame(files, cache.lookup(p, "data", "en"));
		// Entries are keyed by package, name and language: changing either the language or the
		// name misses.
		assertNull(cache.lookup(p, "data", "de"));
		assertNull(cache.lookup(p, "other", "en"));
		cache.register(files);
		// After one register call, turning caching off keeps the entry; after two more calls,
		// turning it off again drops it.
		CvmZipPackage.enableCaching(false);
		assertFalse(CvmZipPackage.isCaching());
		// still held by the one who unpacked it
		assertSame(files, cache.lookup(p, "data", "en"));
		cache.register(files);
		cache.register(files);
		CvmZipPackage.enableCaching(false);
		assertNull(cache.lookup(p, "data", "en"));
	}

	@Test
	void aDeviceNamedInThePropertiesGetsItsCachedDataEntry() throws Exception {
		CvmZipPackage p = unloadedPackage();
		Properties properties = new Properties();
		properties.setProperty("3f01", "data3f01");
		Field f = CvmZipPackage.class.getDeclaredField("properties");
		f.setAccessible(true);
		f.set(p, properties);
		DeviceAppFile[] files = { new DeviceAppFile(new File("b.jar")) };
		CvmZipPackage.enableCaching(true);
		try {
			CvmCache.getInstance().put(p, "data3f01", "en", files);
			// The device id 3F01 matches the lower-case key 3f01, which names data3f01;
			// loadForDevice then returns the array cached under that name and language.
			assertSame(files, p.loadForDevice(new DeviceInfo("3F01", DevType.MFP), "en"));
		} finally {
			CvmZipPackage.enableCaching(false);
		}
	}

	@Test
	void aMissingSignatureLeavesTheAppFileAsItWas() throws Exception {
		zip("app.jar", "a");
		File f = new File(new File(dir, "sub"), "app.jar");
		byte[] before = Files.readAllBytes(f.toPath());
		assertThrows(DeviceException.class, () -> new DeviceAppFile(f).replaceEntry(new File(dir, "none")));
		// A failed replace leaves the jar byte for byte as it was and no other file in its folder.
		assertArrayEquals(before, Files.readAllBytes(f.toPath()));
		assertArrayEquals(new String[] { "app.jar" }, f.getParentFile().list());
	}
}
