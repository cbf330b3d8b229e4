/*
 * Finds encrypted zip application packages in a file or directory tree and builds one package
 * object for each archive that passes a three-part entry-name check. Each package sets up its
 * decryptor and reads its decrypted properties when it is constructed. The constructor chooses one
 * of two RSA key sources, unwraps a symmetric key stored in an archive entry, decrypts a
 * properties entry, and derives the data file name, device lists and prerequisite table from it.
 * The load methods later reopen the archive and choose a data entry for each device from those
 * properties. They extract and decrypt that entry, pass it to PackageParser, and delete the
 * intermediate files, with optional results held in the shared CvmCache singleton.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxcommon.DevType;
import ricoh.rxop.rxcommon.DeviceInfo;
import ricoh.rxop.rxcommon.DeviceInfoList;
import ricoh.rxop.rxcommon.FileUtils;

public final class CvmZipPackage extends CvmPackage {
	
	/**
	 * Assigned once in the constructor. Every extract and load method decrypts through it, so none
	 * of them can work on an object whose constructor did not finish.
	 */
	private CipherDecryptor cipher = null;

	private static final String manifestName;
	private static final String packageFileSuffix;
	
	private static final String licenseName;
	private static final String signatureName;
	private static final String prerequisiteFileName;
	private static final String devicesFileName;
	private static final String versionFileName;
	private static final String propertiesName;

	private static final String packVersionKey;

	/**
	 * Stays null until loadProperties splits the device-list property; getSupportedDevices
	 * substitutes an empty list while it is null.
	 */
	private ArrayList supportedDevices = null;
	/**
	 * Filled only when the properties contain the flag key checked in loadProperties; otherwise it
	 * stays null.
	 */
	private ArrayList extraDevices = null;

	/**
	 * Maps each property name ending in the prerequisite suffix to its raw value. It is filled
	 * once by loadProperties and handed out by reference from getPrerequisites().
	 */
	private Hashtable prerequisites = new Hashtable();

	/**
	 * Set to true only when the constructor takes the fallback-key branch, that is when the
	 * primary-key marker entry is absent.
	 */
	private boolean signed = false;
	private Properties properties = new Properties();

	/**
	 * When set by the constructor, the per-device load methods also extract and decrypt a debug
	 * entry and parse with it.
	 */
	private boolean hasDebugInfo = false;
	
	/**
	 * The flag lives in the CvmCache singleton, so it switches caching for every package at once
	 * and decides how loadForDevice routes its calls.
	 */
	public static void enableCaching(boolean b) {
		CvmCache.getInstance().setEnabled(b);	
	}
	
	public static boolean isCaching() {
		return CvmCache.getInstance().isEnabled();
	}
	
	public static CvmZipPackage[] Load(String filename) throws CvmZipPackageException {
		return Load(new File(filename));
	}
	
	/**
	 * A path that matches nothing gives an empty array. Any exception from a constructor
	 * propagates, so one unreadable package stops the whole load.
	 */
	public static CvmZipPackage[] Load(File file) throws CvmZipPackageException {
		Vector packages = collectPackages(file);
		CvmZipPackage[] result = new CvmZipPackage[packages.size()];
		for (int i = 0; i < packages.size(); i++) {
			result[i] = (CvmZipPackage) packages.get(i);
		}
		return result;
	}
	
	/**
	 * Recurses into subdirectories depth first. A path that is neither a file nor a directory
	 * gives an empty vector, and a null result from listFiles is treated as an empty directory by
	 * the loop guard.
	 */
	private static Vector collectPackages(File targetFile) throws CvmZipPackageException {
		Vector packages = new Vector();

		if (targetFile.isDirectory()) {
			
			File[] files = targetFile.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				
				if (files[i].isDirectory()) {
					packages.addAll(collectPackages(files[i]));
				} else if (isPackageFile(files[i])) {
					packages.add(new CvmZipPackage(files[i]));
				}
			}
		} else if (targetFile.isFile()) {
			if (isPackageFile(targetFile)) {
				packages.add(new CvmZipPackage(targetFile));
			}
		}

		return packages;
	}
	
	/**
	 * The cheap suffix test runs first, so files with other names are never opened as zips. A file
	 * that matches the suffix but cannot be opened raises CvmZipPackageException instead of
	 * returning false.
	 */
	static boolean isPackageFile(File f) throws CvmZipPackageException {
		if (!f.getName().endsWith(stringTable[8])) {
			return false;
		}
		ZipFile zf = null;
		
		boolean isMFPPACKFile = false;
		boolean hasLicense = false;
		boolean hasSignature = false;
		
		try {
			zf = new ZipFile(f);
			Enumeration entries = zf.entries();
			
			while (entries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) entries.nextElement();
				String zename = ze.getName();
				
				// Two different entry names can each satisfy the first and second checks, while
				// the signature check matches any entry with the given prefix and suffix.
				if (stringTable[28].equals(zename) || stringTable[31].equals(zename)) {
					isMFPPACKFile = true;
				}
				if (stringTable[32].equals(zename) || stringTable[0].equals(zename)) {
					hasLicense = true;
				}
				if (zename.startsWith(stringTable[50]) && zename.endsWith(stringTable[5])) {
					hasSignature = true;
				}
			}
		} catch (IOException e) {
			throw new CvmZipPackageException(stringTable[46] + e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		// all three kinds of entries must be present
		return isMFPPACKFile && hasLicense && hasSignature;
	}
	
	/**
	 * Manual entry point that builds a package from a fixed path, runs extract and reads the
	 * prerequisite table, printing the stack trace of any failure.
	 */
	public static void main(String[] args) {
		try {
			CvmZipPackage p = new CvmZipPackage(new File(stringTable[52]));
			p.extract();
			p.getPrerequisites();
			System.out.println();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Extracts the main data entry into a new temporary directory, decrypts it next to the
	 * extracted copy, and does the same for the debug entry when present. The decrypted files are
	 * then deleted.
	 */
	DeviceAppFile[] extract() throws CvmZipPackageException {
		DeviceAppFile[] apps = null;
		ZipFile zf = null;
		try {
			zf = new ZipFile(this.file);
			File ztmp = FileUtils.createTempDir();
			File zdata = extractEntry(zf, stringTable[45], ztmp);
			// The output name comes from the extracted entry's name through toDataFileName. A
			// leftover file of that name is deleted first so decryptFile starts from nothing.
			File main = new File(ztmp, toDataFileName(zdata.getName()));
			if (main.exists()) {
				main.delete();
			}
			cipher.decryptFile(zdata, main);
			zdata.delete();

			PackageParser parser = new PackageParser();

			if (hasDebugInfo) {
				File zdebugInfo = extractEntry(zf, stringTable[9], ztmp);
				
				File debugInfo = new File(ztmp, stringTable[14]);
				if (debugInfo.exists()) {
					debugInfo.delete();
				}
				cipher.decryptFile(zdebugInfo, debugInfo);
				zdebugInfo.delete();
			}

			main.delete();
		} catch (IOException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return apps;
	}

	/**
	 * Every step depends on the decryptor built first, because both the properties entry and later
	 * data entries are decrypted with it. Security and I/O failures are wrapped with different
	 * message prefixes, and the zip is closed in the finally block on every path.
	 */
	CvmZipPackage(File file) throws CvmZipPackageException {
		this.file = file;
		ZipFile zf = null;

		try {
			zf = new ZipFile(file);
			RsaKeyDecryptor dr;
			// The marker entry chooses the key source. Its presence selects the primary key and
			// one wrapped-key entry; its absence selects the fallback key, a different wrapped-key
			// entry, and marks the package as signed.
			if (hasEntry(zf, stringTable[2])) {
				dr = new RsaKeyDecryptor(DeviceXmlConfig.decodeKey(RsaKeyDecryptor.primaryKeyData()));
				cipher = new CipherDecryptor(dr.decrypt(readEntryBytes(zf, stringTable[31])));
			} else {
				dr = new RsaKeyDecryptor(XpathInfo.prefixIfMatched(RsaKeyDecryptor.fallbackKeyData()), true);
				cipher = new CipherDecryptor(dr.decrypt(readEntryBytes(zf, stringTable[41])), true);
				signed = true;
			}
			// A second marker entry chooses which of two encrypted entries holds the properties.
			if (hasEntry(zf, stringTable[27])) {
				loadProperties(cipher.decrypt(readEntryBytes(zf, stringTable[32])));
			} else {
				loadProperties(cipher.decrypt(readEntryBytes(zf, stringTable[1])));
			}

			if (hasEntry(zf, stringTable[12])) {
				hasDebugInfo = true;
			}
			
			// The first entry whose name matches the prefix and suffix is fed to
			// DeviceInfoList.update. Constructing a package therefore also updates that shared
			// device list.
			ZipEntry storeEntry = findMainEntry(zf);
			
			if (storeEntry != null) {
				byte[] storeContentBuf = readEntryBytes(zf, storeEntry.getName());
				DeviceInfoList.update(storeEntry.getName(), new ByteArrayInputStream(storeContentBuf));
			}
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(stringTable[7] + e.getMessage());
		} catch (IOException e) {
			throw new CvmZipPackageException(stringTable[39] + e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Chooses between the cached and uncached path using the global flag that enableCaching sets.
	 */
	DeviceAppFile[] loadForDevice(DeviceInfo device, String language) throws CvmZipPackageException {
		DeviceAppFile[] apps = null;

		if (isCaching()) {
			apps = loadCached(device, language);
		} else {
			apps = parseForDevice(device, language);
		}

		return apps;
	}

	/**
	 * The data entry name is looked up by the device's hex code, ignoring case. When the hex code
	 * has no mapping, a default property chosen by device type (LP or other) is used instead. The
	 * parser receives the data file name from the properties, the device type, the language and
	 * the temporary directory.
	 */
	DeviceAppFile[] parseForDevice(DeviceInfo device, String language) throws CvmZipPackageException {
		DeviceAppFile[] apps = null;
		ZipFile zf = null;

		String dev = device.getHexCode();
		try {
			zf = new ZipFile(this.file);
			File ztmp = FileUtils.createTempDir();
			String data = resolveProperty(dev);
			if ("".equals(data)) {
				if (device.getDevType() == DevType.LP) {
					data = properties.getProperty(stringTable[17]);
				} else {
					data = properties.getProperty(stringTable[48]);
				}
			}

			File zdata = extractEntry(zf, data, ztmp);
			File main = new File(ztmp, toDataFileName(zdata.getName()));
			if (main.exists()) {
				main.delete();
			}

			cipher.decryptFile(zdata, main);
			zdata.delete();
			PackageParser parser = new PackageParser();
			// In the debug variant the debug entry is decrypted to a fixed file name in the same
			// temporary directory before parsing.
			if (hasDebugInfo) {
				File zdebugInfo = extractEntry(zf, stringTable[12], ztmp);
				File debugInfo = new File(ztmp, stringTable[34]);
				if (debugInfo.exists()) {
					debugInfo.delete();
				}
				cipher.decryptFile(zdebugInfo, debugInfo);
				zdebugInfo.delete();
				apps = parser.parseWithDebugInfo(main, debugInfo, dataFileName, device.getDevType(), language, ztmp);
			} else {
				apps = parser.parse(main, dataFileName, device.getDevType(), language, ztmp);
			}
			main.delete();
		} catch (IOException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (PackageParseException e) {
			throw new CvmZipPackageException(e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return apps;
	}

	/**
	 * Synchronized on this package, so concurrent callers run one at a time and a cache miss is
	 * parsed once before later callers see the stored result. The cache key is this package, the
	 * resolved entry name and the language, so devices that map to the same entry share one parsed
	 * result.
	 */
	synchronized DeviceAppFile[] loadCached(DeviceInfo device, String language) throws CvmZipPackageException {
		DeviceAppFile[] apps = null;
		ZipFile zf = null;
		String dev = device.getHexCode();
		try {
			String data = resolveProperty(dev);
			if ("".equals(data)) {
				if (device.getDevType() == DevType.LP) {
					data = properties.getProperty(stringTable[17]);
				} else {
					data = properties.getProperty(stringTable[47]);
				}
			}
			
			// A hit returns without opening the zip; zf then stays null, and the finally block
			// allows for that.
			apps = CvmCache.getInstance().lookup(this, data, language);		
			if (apps == null) {
				
				zf = new ZipFile(this.file);
				File ztmp = FileUtils.createTempDir();
				
				File zdata = extractEntry(zf, data, ztmp);
				File main = new File(ztmp, toDataFileName(zdata.getName()));
				if (main.exists()) {
					main.delete();
				}
	
				cipher.decryptFile(zdata, main);
				zdata.delete();
	
				PackageParser parser = new PackageParser();
				if (hasDebugInfo) {
					File zdebugInfo = extractEntry(zf, stringTable[12], ztmp);
					File debugInfo = new File(ztmp, stringTable[34]);
					if (debugInfo.exists()) {
						debugInfo.delete();
					}
					cipher.decryptFile(zdebugInfo, debugInfo);
					zdebugInfo.delete();
					apps = parser.parseWithDebugInfo(main, debugInfo, dataFileName, device.getDevType(), language, ztmp);
				} else {
					apps = parser.parse(main, dataFileName, device.getDevType(), language, ztmp);
				}
				
				main.delete();
				
				// Stored only after a successful parse; any exception skips this line, so failures
				// are never cached.
				CvmCache.getInstance().put(this, data, language, apps);
			}
		} catch (IOException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (PackageParseException e) {
			throw new CvmZipPackageException(e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}

		return apps;
	}

	/**
	 * Writes into the caller's directory instead of a temporary one and never reads the debug
	 * entry. Its fallback default property does not depend on device type.
	 */
	DeviceAppFile[] loadFromFile(File dir, DeviceInfo device, String type) throws CvmZipPackageException {
		DeviceAppFile[] apps = null;
		ZipFile zf = null;

		try {
			zf = new ZipFile(this.file);
			String data = resolveProperty(device.getHexCode());
			if ("".equals(data)) {
				data = properties.getProperty(stringTable[13]);
			}
			// The extracted file is named after the entry inside dir, and FileOutputStream
			// overwrites any existing file of that name.
			File zdata = extractEntry(zf, data, dir);
			File main = new File(dir, toDataFileName(zdata.getName()));
			if (main.exists()) {
				main.delete();
			}
			cipher.decryptFile(zdata, main);
			zdata.delete();
			PackageParser parser = new PackageParser();
			apps = parser.parseFile(main, type, dir);
			main.delete();
		} catch (IOException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (PackageParseException e) {
			throw new CvmZipPackageException(e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return apps;
	}

	/**
	 * Same flow as loadFromFile, but it uses a different default property and parseFileAlternate.
	 */
	DeviceAppFile[] parseFromFile(File dir, DeviceInfo device, String type) throws CvmZipPackageException {
		DeviceAppFile[] apps = null;
		ZipFile zf = null;

		try {
			zf = new ZipFile(this.file);
			String data = resolveProperty(device.getHexCode());
			if ("".equals(data)) {
				data = properties.getProperty(stringTable[47]);
			}
			File zdata = extractEntry(zf, data, dir);
			File main = new File(dir, toDataFileName(zdata.getName()));
			if (main.exists()) {
				main.delete();
			}
			cipher.decryptFile(zdata, main);
			zdata.delete();
			PackageParser parser = new PackageParser();
			apps = parser.parseFileAlternate(main, type, dir);
			main.delete();
		} catch (IOException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new CvmZipPackageException(e.getMessage());
		} catch (PackageParseException e) {
			throw new CvmZipPackageException(e.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return apps;
	}

	/**
	 * Registers already parsed apps with the shared cache, serialized on this package object like
	 * loadCached.
	 */
	synchronized void storeCache(DeviceAppFile[] apps) {
		CvmCache.getInstance().register(apps);
	}

	
	/**
	 * Returns the live list, so callers that change it change the package; a fresh empty list is
	 * returned only when the field was never set.
	 */
	public ArrayList getSupportedDevices() {
		return supportedDevices != null ? supportedDevices : new ArrayList(0);
	}
	
	ArrayList getExtraDevices() {
		return extraDevices != null ? extraDevices : new ArrayList(0);
	}

	/**
	 * Case-insensitive linear search; a null devId matches nothing, because equalsIgnoreCase
	 * returns false for null.
	 */
	public boolean supportsDevice(String devId) {
		if (supportedDevices != null) {
			for (int i = 0; i < supportedDevices.size(); i++) {
				String sDevice = (String) supportedDevices.get(i);
				if (sDevice.equalsIgnoreCase(devId)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the internal table itself, not a copy.
	 */
	public Hashtable getPrerequisites() {
		return prerequisites;
	}
	
	/**
	 * Builds a new table of the entries whose key starts with the prefix formed from appId; the
	 * shared table is left unchanged.
	 */
	public Hashtable getPrerequisites(String appId) {
		Hashtable ht = new Hashtable();
		Enumeration keys = prerequisites.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(appId + "")) {
				ht.put(key, prerequisites.get(key));
			}
		}
		return ht;
	}
	
	/**
	 * Gives the text before the separator in the raw value, or an empty string when appId has no
	 * entry or no separator is found.
	 */
	public String getPrerequisitePartNumber(String appId) {
		String partNumber = "";
		if (!prerequisites.containsKey(appId)) {
			return partNumber;
		}
		String rawPreq = (String) prerequisites.get(appId);
		int separator = rawPreq.indexOf("");
		if (separator >= 0) {
			partNumber = rawPreq.substring(0, separator);
		}
		return partNumber;
	}

	/**
	 * Gives the text after the separator, skipping the one separator character, or an empty string
	 * under the same conditions as the part number.
	 */
	public String getPrerequisiteVersion(String appId) {
		String version = "";
		if (!prerequisites.containsKey(appId)) {
			return version;
		}
		String rawPreq = (String) prerequisites.get(appId);
		int separator = rawPreq.indexOf("");

		if (separator >= 0) {
			version = rawPreq.substring(separator + 1);
		}
		return version;
	}

	/**
	 * Gives an empty string, never null, when the version property is absent.
	 */
	public String getPackVersion() {
		return getNonEmptyProperty(stringTable[42]);
	}

	boolean isSigned() {
		return signed;
	}

	/**
	 * Called once from the constructor. It loads into the shared properties object, then derives
	 * dataFileName, the device lists and the prerequisite table from it, so none of these are
	 * valid before the constructor runs.
	 */
	private void loadProperties(byte content[]) throws IOException {
		ByteArrayInputStream is = new ByteArrayInputStream(content);
		
		try {
			properties.load(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		dataFileName = properties.getProperty(stringTable[33]);
		supportedDevices = splitList(properties.getProperty(stringTable[38]));
		Properties propsToRead;
		if (properties.getProperty(stringTable[16]) != null) {
			extraDevices = splitList(properties.getProperty(stringTable[11]));
			propsToRead = properties;
		} else {
			propsToRead = properties;
		}

		// Walks every key, and each key ending in the prerequisite suffix is stored with its value
		// unchanged.
		Enumeration keys = propsToRead.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.endsWith(stringTable[30])) {
				String preRequisiteLabel = propsToRead.getProperty(key);
				prerequisites.put(key, preRequisiteLabel);
			}
		}
	}

	/**
	 * Returns the first matching entry in the zip's own order, or null when zf is null or nothing
	 * matches.
	 */
	private ZipEntry findMainEntry(ZipFile zf) {
		if (zf == null) {
			return null;
		}
		Enumeration eme = zf.entries();
		ZipEntry mainEntry = null; 
		String zename = "";

		while (eme.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) eme.nextElement();
			zename = ze.getName();
			if (zename.startsWith(stringTable[19]) && zename.endsWith(stringTable[20])) {
				mainEntry = ze;
				break;
			}
		}

		return mainEntry;
	}

	/**
	 * StringTokenizer treats consecutive delimiters as one and never returns empty tokens, so
	 * blank items are dropped.
	 */
	private ArrayList splitList(String input) {
		StringTokenizer tokenizer = new StringTokenizer(input, "");
		ArrayList list = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}
		return list;
	}

	/**
	 * Reads the whole entry into memory in 1024-byte chunks, so entry size is limited by the heap.
	 * Read failures are rethrown with the entry name in the message.
	 */
	private byte[] readEntryBytes(ZipFile zf, String entryName) throws CvmZipPackageException {
		byte[] content = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream bos = null;

		try {
			InputStream is = zf.getInputStream(zf.getEntry(entryName));

			if (is == null) {
				throw new CvmZipPackageException(stringTable[29]);
			}

			bis = new BufferedInputStream(is);
			bos = new ByteArrayOutputStream();
			int numread = 0;
			final int BUFFSIZE = 1024;
			byte buffer[] = new byte[BUFFSIZE];

			while ((numread = bis.read(buffer, 0, BUFFSIZE)) != -1) {
				bos.write(buffer, 0, numread);
			}

			bos.flush();
			content = bos.toByteArray();
		} catch (IOException e) {
			throw new CvmZipPackageException(stringTable[24] + entryName + " " + e.getMessage());
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return content;
	}

	/**
	 * Copies one entry to a file of the same name under destDir. The output stream is closed
	 * before the input stream, and close failures are ignored.
	 */
	private File extractEntry(ZipFile zf, String entryName, File destDir) throws CvmZipPackageException {
		InputStream in = null;
		OutputStream out = null;
		File destFile = null;
		try {
			in = zf.getInputStream(zf.getEntry(entryName));
			if (in == null) {
				throw new CvmZipPackageException(stringTable[25]);
			}
			destFile = new File(destDir, entryName);
			out = new FileOutputStream(destFile);

			// transfer bytes from the ZIP file to the output file
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			throw new CvmZipPackageException(stringTable[23] + entryName + " " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return destFile;
	}

	private boolean hasEntry(ZipFile zf, String entryName) {
		return zf.getEntry(entryName) != null;
	}

	/**
	 * Turns a missing property into an empty string, so callers test a single sentinel.
	 */
	private String resolveProperty(String key) {
		String p = getPropertyIgnoreCase(key);
		return p == null ? "" : p;
	}

	/**
	 * Keeps the entry name up to the position that lastIndexOf finds and appends a fixed suffix
	 * from the table. The decrypted file therefore lands in the same directory as the extracted
	 * one.
	 */
	private String toDataFileName(String entryFileName) {
		int ext = entryFileName.lastIndexOf("");
		String base = entryFileName.substring(0, ext);
		return base + stringTable[18];
	}

	/**
	 * The non-short-circuit & still evaluates both sides, which is harmless here because
	 * "".equals(null) is false. A null or empty name and an absent property all give an empty
	 * string.
	 */
	private String getNonEmptyProperty(String propertyName) {
		if (propertyName != null & !"".equals(propertyName)) {
			String str = properties.getProperty(propertyName);
			if (str != null) {
				return str;
			}
			return "";
		}
		return "";
	}
	
	/**
	 * Tries an exact lookup first and then scans every entry ignoring case. If several keys differ
	 * only in case, the first one in hashtable iteration order wins, and null means no key
	 * matched.
	 */
	public String getPropertyIgnoreCase(String key) {
		String property = properties.getProperty(key);
		
		if (null != property) {
			return property;
		}
		
		for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (key.equalsIgnoreCase((String) entry.getKey())) {
				return (String) entry.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Does nothing for a null logger; otherwise logs the path, data file name, version, signed and
	 * debug flags, and each supported device.
	 */
	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}
		
		logger.debug(stringTable[4]);
		logger.debug(stringTable[3] + file.getAbsolutePath());
		logger.debug(stringTable[10] + dataFileName);
		logger.debug(stringTable[40] + getPackVersion());
		logger.debug(stringTable[26] + signed);
		logger.debug(stringTable[37] + hasDebugInfo);
		if (supportedDevices != null) {
			Iterator i = supportedDevices.iterator();
			logger.debug(stringTable[49]);
			while (i.hasNext()) {
				logger.debug(stringTable[43] + i.next());
			}
		}
		logger.debug(stringTable[51]);
	}
	
	/**
	 * Every slot starts as an empty string, so a slot the loop never reaches reads as empty and
	 * not null. pos starts at -1 and is moved forward before each chunk, which skips the length
	 * character that follows the previous chunk. Each character is XORed with one of seven masks
	 * chosen by its index in the chunk; index 8, for example, gives 8 % 7 = 1 and mask 56.
	 */
	static
	{
		// decodes two blocks of length-prefixed, XOR-masked strings
		String[] strings = new String[53];
		java.util.Arrays.fill(strings, "");
		int ix = 0;
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = 13;
		int pos = -1;
		boolean lastBlock = false;
		if (encodedLength > 0)
		for (;;) {
			pos++;
			char ac[] = encoded.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < ac.length; i++) {
				int mask;
				switch (i % 7) {
					case 0: mask = 123; break;
					case 1: mask = 56; break;
					case 2: mask = 6; break;
					case 3: mask = 33; break;
					case 4: mask = 120; break;
					case 5: mask = 118; break;
					default: mask = 71; break;
				}
				ac[i] = (char) (ac[i] ^ mask);
			}
			strings[ix++] = new String(ac).intern();
			pos += chunkLength;
			// While input remains, the character at pos gives the next chunk's length. Otherwise
			// the loop switches once to the second block, whose first chunk length is 17, and
			// stops after that block.
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = 17;
			pos = -1;
			lastBlock = true;
		}
		// The named constants are aliases for fixed table slots. Assigning stringTable before its
		// declaration is legal because a simple assignment is not a read.
		stringTable = strings;
		manifestName = strings[5];
		packageFileSuffix = strings[8];
		licenseName = strings[35];
		signatureName = strings[21];
		prerequisiteFileName = strings[15];
		devicesFileName = strings[22];
		versionFileName = strings[36];
		propertiesName = strings[6];
		packVersionKey = strings[44];
	}
	
	/**
	 * Every message, entry name and property key in the class is read from a fixed index of this
	 * table, which the static block fills once.
	 */
	private static final String[] stringTable;
}
