/*
 * Finds package archives in a file or directory tree and keeps only those whose zip listing passes
 * a four-entry check. For each package it unwraps a key stored in the archive, builds a cipher
 * from it, then decrypts and parses a manifest into a version, two entry names and a device list.
 * Later calls use that cipher and those names to extract an entry into a directory and decrypt it.
 * Some of them also sign the decrypted file and add the signature to a zip. Equality and hashing
 * go by the package file, and ordering goes by the version string.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.Logger;

import ricoh.rxop.rxcommon.FileUtils;

public final class APZipPackage implements Debuggable, Comparable {
	private File packageFile = null;
	private String version = null;
	private String entryName = null;
	private String dataEntryName = null;
	private ArrayList supportedDevices = null;
	private boolean encrypted = false;
	private CipherDecryptor cipher = null;
	static final String manifestEntry;
	static final String encryptedManifestEntry;
	private static final String settingsEntry;
	private static final String zipExtension;
	private static final String infoEntry;
	private static final String signatureEntry;
	private static final String metadataEntry;
	private static final String[] strings;
	static {
		// Slots are pre-filled so that any slot not reached by decoding is an empty string, not
		// null.
		String[] decoded = new String[43];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		// each packed source is a run of length-prefixed segments, every segment XOR-encoded with a 7-step mask
		String[] packedParts = { "", "" };
		int[] firstLengths = { 7, 19 };
		// count is shared across both sources, so segments from the second source are stored after
		// those from the first.
		for (int part = 0; part < packedParts.length; part++) {
			String packed = packedParts[part];
			if (packed.isEmpty())
				continue;
			// The first segment's length comes from firstLengths. Each later length is the
			// character just before that segment, which the position++ below skips.
			int segmentLength = firstLengths[part];
			int position = 0;
			while (true) {
				// A length that runs past the end of the source makes substring throw during class
				// initialization, and the class then fails to load.
				char[] chars = packed.substring(position, position + segmentLength).toCharArray();
				for (int index = 0; index < chars.length; index++) {
					int mask;
					// The mask cycles by position within the segment. For example, index 9 gives 9
					// % 7 = 2, so mask 112 is used.
					switch (index % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 45;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 96;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 42;
						break;
					}
					chars[index] = (char) (chars[index] ^ mask);
				}
				// Interned so that the named constants and the identical literals used elsewhere
				// share one instance.
				decoded[count++] = new String(chars).intern();
				position += segmentLength;
				if (position >= packed.length()) {
					break;
				}
				segmentLength = packed.charAt(position);
				position++;
			}
		}

		strings = decoded;
		manifestEntry = strings[8];
		metadataEntry = strings[10];
		signatureEntry = strings[25];
		zipExtension = strings[5];
		settingsEntry = strings[30];
		encryptedManifestEntry = strings[22];
		infoEntry = strings[11];
	}

	public static APZipPackage[] Load(String path) throws APZipPackageException {
		return Load(new File(path));
	}

	/**
	 * Copies the collected Vector into an array in collection order, which follows listFiles order
	 * and is not sorted.
	 */
	public static APZipPackage[] Load(File file) throws APZipPackageException {
		Vector packages = collectPackages(file);
		APZipPackage[] result = new APZipPackage[packages.size()];
		for (int index = 0; index < packages.size(); index++) {
			result[index] = (APZipPackage) packages.get(index);
		}
		return result;
	}

	/**
	 * Recurses into subdirectories. A failure from isValidPackage or the constructor on any one
	 * file aborts the whole collection.
	 */
	private static Vector collectPackages(File file) throws APZipPackageException {
		Vector packages = new Vector();
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null for an unreadable directory, and the null check then yields
			// no packages instead of a NullPointerException.
			for (int index = 0; files != null && index < files.length; index++) {
				if (files[index].isDirectory()) {
					packages.addAll(collectPackages(files[index]));
				} else if (isValidPackage(files[index])) {
					packages.add(new APZipPackage(files[index]));
				}
			}
			return packages;
		}

		if (file.isFile() && isValidPackage(file)) {
			packages.add(new APZipPackage(file));
		}
		return packages;
	}

	/**
	 * Leaves every field null. Until the fields are set, supportsDevice, compareTo, hashCode and
	 * debug on such an object throw NullPointerException.
	 */
	APZipPackage() {
	}

	private APZipPackage(File file) throws APZipPackageException {
		ZipFile zipFile = null;
		try {
			this.packageFile = file;
			zipFile = new ZipFile(file);
			// The presence of this entry picks the key path. Without it, a fallback key wraps the
			// key in strings[29] and the package is marked encrypted.
			if (this.hasEntry(zipFile, strings[18])) {
				RsaKeyDecryptor unwrapper = new RsaKeyDecryptor(Signer.loadKey(RsaKeyDecryptor.primaryKeyData()));
				this.cipher = new CipherDecryptor(unwrapper.decrypt(this.readEntryBytes(zipFile, strings[18])));
			} else {
				RsaKeyDecryptor unwrapper = new RsaKeyDecryptor(KeyDecoder.decode(RsaKeyDecryptor.fallbackKeyData()), true);
				this.cipher = new CipherDecryptor(unwrapper.decrypt(this.readEntryBytes(zipFile, strings[29])), true);
				this.encrypted = true;
			}

			// The manifest bytes are turned into text with the platform default charset before
			// parsing.
			this.parseManifest(new String(this.cipher.decrypt(this.readEntryBytes(zipFile, strings[3]))));
		} catch (IOException e) {
			throw new APZipPackageException(strings[23] + e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new APZipPackageException(strings[13] + e.getMessage());
		} finally {
			// The zip is closed on every path. A failure while closing is ignored so that it
			// cannot hide the original exception.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * keyName plays no part here. The extracted temporary copy is deleted once the decrypted
	 * target has been written.
	 */
	File decryptEntryToFile(File directory, String keyName) throws APZipPackageException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(this.packageFile);
			File extracted = this.extractEntry(zipFile, this.entryName, directory);
			File target = new File(directory, this.replaceExtension(extracted.getName()));
			// A stale target is removed first so that decryptFile writes into a fresh file.
			if (target.exists()) {
				target.delete();
			}

			this.cipher.decryptFile(extracted, target);
			extracted.delete();
			return target;
		} catch (IOException e) {
			throw new APZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new APZipPackageException(e.getMessage());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	File extractSignedFile(File directory, String keyName) throws APZipPackageException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(this.packageFile);
			File extracted = this.extractEntry(zipFile, this.dataEntryName, directory);
			File target = new File(directory, this.replaceExtension(extracted.getName()));
			if (target.exists()) {
				target.delete();
			}

			this.cipher.decryptFile(extracted, target);
			extracted.delete();

			// The decrypted target is then treated as a zip, and the signature file is added to it
			// through replaceZipEntry.
			SignedOutput output = new Signer().signFile(target, keyName, directory);
			File result = this.replaceZipEntry(target, output.getFile());
			output.release();
			return result;
		} catch (IOException e) {
			throw new APZipPackageException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new APZipPackageException(e.getMessage());
		} catch (SigningException e) {
			throw new APZipPackageException(e.getMessage());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	File decryptToFile(File directory, String keyName) throws APZipPackageException {
		try {
			SignedOutput output = new Signer().createSignature(keyName, directory);
			// If the zip in directory does not exist yet, replaceZipEntry creates it with the
			// signature as its only entry.
			File result = this.replaceZipEntry(new File(directory, strings[15]), output.getFile());
			output.release();
			return result;
		} catch (SigningException e) {
			throw new APZipPackageException(e.getMessage());
		}
	}

	static boolean isValidPackage(File file) throws APZipPackageException {
		// The name check runs first so that files with another suffix are never opened as zips.
		if (!file.getName().endsWith(strings[5])) {
			return false;
		}

		ZipFile zipFile = null;
		boolean foundFirstEntry = false;
		boolean foundSecondEntry = false;
		boolean foundThirdEntry = false;
		boolean foundFourthEntry = false;
		try {
			zipFile = new ZipFile(file);
			Enumeration entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// Either of two names satisfies the first requirement. The other three must each
				// appear under one exact name.
				if (strings[0].equals(entry.getName()) || strings[14].equals(entry.getName())) {
					foundFirstEntry = true;
				}
				if (strings[26].equals(entry.getName())) {
					foundSecondEntry = true;
				}
				if (strings[42].equals(entry.getName())) {
					foundThirdEntry = true;
				}
				if (strings[6].equals(entry.getName())) {
					foundFourthEntry = true;
				}
			}
		} catch (IOException e) {
			// Any unreadable or corrupt zip is reported as an exception instead of false.
			throw new APZipPackageException(strings[31] + e.getMessage());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}

		return foundFirstEntry && foundSecondEntry && foundThirdEntry && foundFourthEntry;
	}

	// Writes entryFile into the zip; an existing zip is rebuilt without the entry strings[1] names
	private File replaceZipEntry(File zip, File entryFile) throws APZipPackageException {
		ZipInputStream zipIn = null;
		ZipOutputStream zipOut = null;
		FileInputStream entryIn = null;
		byte[] buffer = new byte[1024];
		try {
			if (!zip.exists()) {
				entryIn = new FileInputStream(entryFile);
				zipOut = new ZipOutputStream(new FileOutputStream(zip));
				zipOut.putNextEntry(new ZipEntry(entryFile.getName()));
				int read;
				while ((read = entryIn.read(buffer)) > 0) {
					zipOut.write(buffer, 0, read);
				}
				zipOut.closeEntry();
			} else {
				// The temporary file is created beside the original so that the later copy stays
				// on the same directory tree.
				File temp = File.createTempFile(this.baseName(zip.getName()), strings[4], zip.getParentFile());
				zipIn = new ZipInputStream(new FileInputStream(zip));
				zipOut = new ZipOutputStream(new FileOutputStream(temp));
				ZipEntry entry;
				int read;
				while ((entry = zipIn.getNextEntry()) != null) {
					// Kept entries are copied with only their names. Timestamps and other metadata
					// are not carried over.
					if (!strings[1].equals(entry.getName())) {
						zipOut.putNextEntry(new ZipEntry(entry.getName()));
						// ZipInputStream returns -1 at the end of the current entry, so this loop
						// copies exactly one entry.
						while ((read = zipIn.read(buffer)) > 0) {
							zipOut.write(buffer, 0, read);
						}
					}
				}

				entryIn = new FileInputStream(entryFile);
				// If entryFile's name matches a kept entry, ZipOutputStream throws ZipException
				// for the duplicate, and that surfaces as an APZipPackageException.
				zipOut.putNextEntry(new ZipEntry(entryFile.getName()));
				while ((read = entryIn.read(buffer)) > 0) {
					zipOut.write(buffer, 0, read);
				}
				zipOut.closeEntry();
				// The streams are closed here, before the delete and copy, so the temporary zip is
				// complete on disk. The finally block closes them again, which has no further
				// effect.
				try {
					entryIn.close();
					zipOut.close();
					zipIn.close();
				} catch (IOException e) {
				}

				// The original is replaced by deleting it and copying the temporary zip over its
				// path.
				zip.delete();
				FileUtils.copyFile(temp, zip);
				temp.delete();
			}
		} catch (IOException e) {
			throw new APZipPackageException(strings[41] + e.getMessage());
		} finally {
			try {
				if (entryIn != null) {
					entryIn.close();
				}
				if (zipOut != null) {
					zipOut.close();
				}
				if (zipIn != null) {
					zipIn.close();
				}
			} catch (IOException e) {
			}
		}

		return zip;
	}

	boolean sameFileAs(APZipPackage other) {
		return this.packageFile.equals(other.packageFile);
	}

	public File getFile() {
		return this.packageFile;
	}

	String getEntryName() {
		return this.entryName;
	}

	String getDataEntryName() {
		return this.dataEntryName;
	}

	public ArrayList getSupportedDevices() {
		return this.supportedDevices;
	}

	boolean isEncrypted() {
		return this.encrypted;
	}

	public String getVersion() {
		return this.version;
	}

	public boolean supportsDevice(String device) {
		return this.supportedDevices.contains(device);
	}

	/**
	 * Matches hashCode by using only packageFile, so two loads of the same file are equal.
	 */
	@Override
	public boolean equals(Object other) {
		boolean same = false;
		if (other instanceof APZipPackage) {
			same = ((APZipPackage) other).packageFile.equals(this.packageFile);
		}
		return same;
	}

	@Override
	public int hashCode() {
		return this.packageFile.hashCode();
	}

	/**
	 * Compares version strings lexically, not numerically. For example, "10" sorts before "9". A
	 * non-APZipPackage argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		APZipPackage otherPackage = (APZipPackage) other;
		return this.version.compareTo(otherPackage.version);
	}

	/**
	 * Expects at least four whitespace-separated tokens in fixed order, and fewer throw
	 * NoSuchElementException. Each value is the text after its marker. If a marker is missing,
	 * indexOf gives -1, so an 8-character marker would take the value from offset 7.
	 */
	private void parseManifest(String manifest) {
		StringTokenizer tokenizer = new StringTokenizer(manifest);
		String token = tokenizer.nextToken();
		int index = token.indexOf(strings[19]);
		this.version = token.substring(index + strings[19].length());
		token = tokenizer.nextToken();
		index = token.indexOf(strings[27]);
		this.entryName = token.substring(index + strings[27].length());
		token = tokenizer.nextToken();
		index = token.indexOf(strings[34]);
		this.dataEntryName = token.substring(index + strings[34].length());
		token = tokenizer.nextToken();
		index = token.indexOf(strings[9]);
		this.supportedDevices = this.splitDevices(token.substring(index + strings[9].length()));
	}

	private ArrayList splitDevices(String devices) {
		StringTokenizer tokenizer = new StringTokenizer(devices, "");
		ArrayList list = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}
		return list;
	}

	/**
	 * A missing entry is reported with strings[32]. Otherwise the entry is read whole into memory
	 * in 1024-byte chunks.
	 */
	private byte[] readEntryBytes(ZipFile zipFile, String name) throws APZipPackageException {
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			ZipEntry entry = zipFile.getEntry(name);
			InputStream entryStream = entry == null ? null : zipFile.getInputStream(entry);
			if (entryStream == null) {
				throw new APZipPackageException(strings[32]);
			}

			in = new BufferedInputStream(entryStream);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer, 0, 1024)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return out.toByteArray();
		} catch (IOException e) {
			throw new APZipPackageException(strings[12] + name + " " + e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The entry name is used as a relative path under directory. Parent folders are not created,
	 * so a name containing a subfolder that does not exist fails with an IOException.
	 */
	private File extractEntry(ZipFile zipFile, String name, File directory) throws APZipPackageException {
		InputStream in = null;
		OutputStream out = null;
		try {
			ZipEntry entry = zipFile.getEntry(name);
			in = entry == null ? null : zipFile.getInputStream(entry);
			if (in == null) {
				throw new APZipPackageException(strings[40]);
			}

			// With a null directory, File treats name as a path relative to the working directory,
			// which matches the base used by isInsideDirectory.
			File target = new File(directory, name);
			// Rejects names that resolve outside directory. For example, "../x" resolves to the
			// parent, so it fails the prefix test and nothing is written.
			if (!this.isInsideDirectory(directory, target)) {
				throw new IOException("entry lies outside the target directory");
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return target;
		} catch (IOException e) {
			throw new APZipPackageException(strings[7] + name + " " + e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private boolean hasEntry(ZipFile zipFile, String name) {
		return zipFile.getEntry(name) != null;
	}

	private boolean isInsideDirectory(File directory, File target) throws IOException {
		String base = (directory == null ? new File("") : directory).getCanonicalPath();
		// The trailing separator stops a sibling sharing the prefix from passing. For example,
		// /tmp/ab/x does not start with /tmp/a/.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	private String replaceExtension(String name) {
		int index = name.lastIndexOf("");
		return name.substring(0, index) + strings[5];
	}

	private String baseName(String name) {
		return name.substring(0, name.lastIndexOf(""));
	}

	@Override
	public void debug(Logger logger) {
		// A null logger is skipped so that callers need not check for one.
		if (logger == null) {
			return;
		}

		logger.debug(strings[24]);
		logger.debug(strings[17] + this.packageFile.getAbsolutePath());
		logger.debug(strings[35] + this.version);
		logger.debug(strings[37] + this.entryName);
		logger.debug(strings[20] + this.dataEntryName);
		logger.debug(strings[16] + this.encrypted);
		// Logs one line per supported device, between the opening and closing lines.
		Iterator iterator = this.supportedDevices.iterator();
		logger.debug(strings[21]);
		while (iterator.hasNext()) {
			logger.debug(strings[28] + iterator.next());
		}
		logger.debug(strings[2]);
	}
}
