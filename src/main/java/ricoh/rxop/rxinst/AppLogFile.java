/*
 * Appends install records and free-form lines to a text log file, and can replay the file into a
 * Log4j logger at debug level. Each instance wraps one file, an app type that defaults to SERVLET,
 * and a retained flag. Every write opens the file in append mode and closes it again, so no writer
 * is held between calls. Prefixes, messages and the charset name come from the private string
 * table filled by the static initializer.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

final class AppLogFile
{
	private File file;
	private RicohJavaDeviceAppType appType = RicohJavaDeviceAppType.SERVLET;
	private boolean retained;

	AppLogFile(String file) {
		this(new File(file), null, false);
	}

	AppLogFile(File file) {
		this(file, null, false);
	}

	AppLogFile(File path, RicohJavaDeviceAppType appType) {
		this(path, appType, false);
	}

	AppLogFile(File path, boolean retained)	{
		this(path, null, retained);
	}

	/**
	 * If the path is a directory, the log file becomes a child of it, named by a table entry;
	 * otherwise the path itself is the log file. A null appType keeps the SERVLET default.
	 */
	AppLogFile(File path, RicohJavaDeviceAppType appType, boolean retained) {
		this.file = path;
		this.retained = false;
		if (path.isDirectory()) {
			if (!path.exists()) {
				path.mkdirs();
			}
			this.file = new File(path, strings[19]);
		}
		if (appType != null)
			this.appType = appType;
		this.retained = retained;
	}

	/**
	 * Writes one line made of a prefix, the product ID, the mapped install directory and each
	 * feature, each followed by a space. A null feature list throws before the file is touched. An
	 * IOException comes back as a LogFileException with its message appended.
	 */
	void recordInstall(AppZipFile zipApp) throws LogFileException {
		try {
			String log = strings[0] + zipApp
					.getProductID() + " ";
			log += this.toInstallDir(zipApp
					.getInstallDestination()) + " ";
			ArrayList features = zipApp.getFeatures();
			if (features != null) {
				for (int i = 0; i < features.size(); ++i) {
					log += features.get(i) + " ";
				}
			} else {
				throw new LogFileException(strings[5]);
			}
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(file
					.getAbsolutePath(), true))) {
				bw.write(log, 0, log.length());
				bw.newLine();
			}
		} catch (IOException e) {
			throw new LogFileException(strings[1] + e.getMessage());
		}
	}

	/**
	 * Prepends a fixed table entry, then appends the line and a line separator; a null line is
	 * written as the text "null" by string concatenation.
	 */
	void appendLine(String line) throws LogFileException {
		line = strings[18] + line;
		try {
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(file
					.getAbsolutePath(), true))) {
				bw.write(line, 0, line.length());
				bw.newLine();
			}
		} catch (IOException e) {
			throw new LogFileException(strings[12] + e.getMessage());
		}
	}

	File getFile() {
		return file;
	}

	String getName() {
		return this.file.getName();
	}

	String getAbsolutePath() {
		return this.file.getAbsolutePath();
	}

	RicohJavaDeviceAppType getType() {
		return this.appType;
	}

	boolean isRetained() {
		return this.retained;
	}

	void delete() {
		this.file.delete();
	}

	/**
	 * File.equals compares abstract pathnames, so a relative path and an absolute path to the same
	 * file do not match.
	 */
	boolean isSameFile(AppLogFile targetAppLog) {
		return this.file.equals(targetAppLog.file);
	}

	/**
	 * A null logger means the file is never opened. Otherwise a header with the absolute path is
	 * logged, then each file line as its own debug message, read with the charset named by a table
	 * entry.
	 */
	void logContents(Logger logger) throws LogFileException {
		try {
			if (logger != null) {
				try (FileInputStream fis = new FileInputStream(this.file)) {
					InputStreamReader isr = new InputStreamReader(
							fis,
							strings[26]);
					BufferedReader br = new BufferedReader(isr);
					logger.debug(strings[24] + this
							.getAbsolutePath() + strings[16]);
					String logLine;
					while ((logLine = br.readLine()) != null) {
						logger.debug(logLine);
					}
				}
			}
		} catch (IOException e) {
			throw new LogFileException(strings[9] + e
					.getMessage());
		}
	}

	/**
	 * Looks for an exact match among five platform directories and returns the target at the same
	 * index of the parallel array. A destination that matches none falls back to the last target,
	 * the same result as matching the fifth directory.
	 */
	private String toInstallDir(String destDir) {
		String[] platdirs = { strings[6], strings[14], strings[4], strings[25], strings[15] };
		String[] target = { strings[2], strings[21], strings[13], strings[7], strings[11] };
		for (int i = 0; i < platdirs.length; ++i) {
			if (destDir.equals(platdirs[i])) {
				return target[i];
			}
		}
		return target[4];
	}

	private static String lookupKey;
	private static String lookupValue;

	/**
	 * Returns lookupValue only when key equals lookupKey and an empty string for any other key; a
	 * null key throws NullPointerException.
	 */
	static String mapValue(String key) {
		String reVal;
		if (key.equals(lookupKey)) {
			reVal = lookupValue;
		} else {
			reVal = "";
		}
		return reVal;
	}

	protected static final String logPrefix;
	protected static final String separator;

	protected static final String failurePrefix;

	protected static final String successText;
	static final String pathLabel;

	private static final String[] strings;
	static
	{
		// builds the string table from XOR-encoded, length-prefixed chunks
		String[] table = new String[27];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunk = 8;
		int pos = -1;
		boolean secondBlock = false;
		// Runs only for non-empty encoded text. Each pass takes one chunk and XORs every char with
		// a mask chosen by its index modulo 7. It then reads the next chunk's length from the char
		// that follows. When the first block runs out, the second block is handled the same way
		// and the loop ends.
		if (length > 0)
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 77;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 82;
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
			chunk = 3;
			pos = -1;
			secondBlock = true;
		}
		strings = table;
		logPrefix = strings[17];

		failurePrefix = strings[10];

		pathLabel = strings[3];

		successText = strings[22];

		separator = strings[8];
		lookupKey = strings[20];

		lookupValue = strings[23];
	}
}
