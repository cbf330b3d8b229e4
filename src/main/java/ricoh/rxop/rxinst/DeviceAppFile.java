/*
 * Stands for one app archive on disk, with its app type (default SERVLET) and a signed flag. It
 * can rewrite the archive so that one signature entry is replaced by the contents of a given file.
 * replaceEntry moves the archive aside and streams its entries into a new archive at the old path.
 * If any I/O step fails, the original is put back. Entry names and log labels come from the
 * private string table built in the static initializer.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.Logger;

final class DeviceAppFile implements Debuggable
{
	private File file;
	private RicohJavaDeviceAppType appType = RicohJavaDeviceAppType.SERVLET;
	private boolean signed;
	private static String matchKey;
	private static String matchValue;

	DeviceAppFile(File file) {
		this(file, null, false);
	}

	DeviceAppFile(File file, RicohJavaDeviceAppType appType) {
		this(file, appType, false);
	}

	DeviceAppFile(File file, boolean signed) {
		this(file, null, signed);
	}

	DeviceAppFile(File file, RicohJavaDeviceAppType appType, boolean signed) {
		this.file = file;
		if (appType != null)
			this.appType = appType;
		this.signed = signed;
	}

	void replaceEntry(File jsig)
			throws DeviceException
	{
		byte[] buf = new byte[1024];
		File tmpFile = null;
		try {
			// createTempFile creates an empty file in the archive's own directory. It is deleted
			// before the rename so that the original archive can be moved onto that name.
			tmpFile = File.createTempFile(this.file
					.getName(), null, this.file
					.getParentFile());
			tmpFile.delete();
			this.file.renameTo(tmpFile);

			try (ZipInputStream zis = 
					new ZipInputStream(new FileInputStream(tmpFile));
				ZipOutputStream zos = 
					new ZipOutputStream(new FileOutputStream(this.file))) {

				// Copies every entry except the one named by the first table entry. Each copy uses
				// a fresh ZipEntry that carries only the name, so timestamps and other entry
				// metadata are not kept.
				for (ZipEntry ze = null; 
						(ze = zis.getNextEntry()) != null; ) {
					if (!strings[0].equals(ze.getName())) {
						zos.putNextEntry(new ZipEntry(ze.getName()));
						int len;
						while ((len = zis.read(buf)) > 0)
						{
							zos.write(buf, 0, len);
						}
					}
				}

				zis.close();

				// The new signature goes in last, as an entry named by another table entry, and
				// holds the full contents of jsig.
				try (FileInputStream fis = new FileInputStream(jsig)) {

					zos.putNextEntry(new ZipEntry(strings[7]));

					int len = 0;
					while ((len = fis.read(buf)) > 0) {
						zos.write(buf, 0, len);
					}

					zos.closeEntry();
				}
			}

			tmpFile.delete();
		} catch (IOException e) {
			// the original archive, renamed to the temp file, takes its place again
			if (tmpFile != null && tmpFile.exists()) {
				this.file.delete();
				tmpFile.renameTo(this.file);
			}
			// The caller gets a DeviceException made of a fixed table prefix followed by the
			// IOException's message.
			throw new DeviceException(strings[6] + e
					.getMessage());
		}
	}

	void delete() {
		this.file.delete();
	}

	File getFile() {
		return this.file;
	}

	RicohJavaDeviceAppType getType() {
		return this.appType;
	}

	boolean isSigned() {
		return this.signed;
	}

	long getLength() {
		return this.file.length();
	}

	boolean isSameFile(DeviceAppFile targetFile) {
		return this.file.equals(targetFile.file);
	}

	@Override
	public void debug(Logger logger) {
		if (logger == null) {
			return;
		}

		logger.debug(strings[8]);
		logger.debug(strings[3] + this.file
				.getAbsolutePath());
		logger.debug(strings[2] + this.appType);

		logger.debug(strings[4] + this.signed);
	}

	/**
	 * Only a key equal to matchKey yields a value: matchValue followed by what XmlSource.resolve
	 * returns for it. Any other key gives an empty string, and a null key throws
	 * NullPointerException.
	 */
	static String resolveValue(String key) {
		String reVal;
		if (key.equals(matchKey)) {
			reVal = matchValue + XmlSource.resolve(matchValue);
		}
		else {
			reVal = "";
		}
		return reVal;
	}

	private static final String[] strings;
	static
	{
		// builds the string table from XOR-encoded, length-prefixed chunks
		String[] table = new String[9];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunk = 10;
		int pos = -1;
		boolean secondBlock = false;
		if (length > 0)
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 40;
					break;
				}
				chars[n] = (char) (chars[n] ^ mask);
			} while (++n < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunk;
			if (pos < length) {
				chunk = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunk = 10;
			pos = -1;
			secondBlock = true;
		}
		strings = table;

		matchKey = strings[1];

		matchValue = strings[5];
	}
}
