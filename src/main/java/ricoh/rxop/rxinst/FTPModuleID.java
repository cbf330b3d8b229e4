/*
 * Connects to an FTP host, reads a fixed-width text table from it and turns each data row into a
 * map entry from its second column to its description. fetchEntries opens and closes the session
 * and hands the open stream to parseEntries. A StatusLogger must be set through setLog before
 * getModuleID is called, because progress is logged at each stage. Checks marked by flag == 0 run
 * only while RicohJavaDevice.controlFlag is zero.
 */
package ricoh.rxop.rxinst;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPModuleID {

	private String password = null;

	private String username = null;

	private String host = null;
	
	private StatusLogger logger = null;

	/**
	 * Holds the log lines, the remote file name and the error suffixes, read by index in
	 * fetchEntries.
	 */
	private static final String[] messages;

	// Decodes the XOR-encoded string table; each chunk is prefixed by its length.
	static {
		String[] decoded = new String[7];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '+';
		int index = -1;
		boolean secondPart = false;

		if (length > 0)
		while (true) {
			++index;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 103;
					break;
				case 4:
					key = 24;
					break;
				case 5:
					key = 63;
					break;
				default:
					key = 93;
				}

				chars[pos] = (char) (chars[pos] ^ key);
				++pos;
			} while (pos < chars.length);

			decoded[count++] = new String(chars).intern();

			// The character just past each chunk gives the next chunk's length. When the first
			// source runs out, the loop resets once for a second source and then stops.
			if ((index += chunkLength) < length) {
				chunkLength = encoded.charAt(index);
				continue;
			}

			if (secondPart) {
				break;
			}

			secondPart = true;
			encoded = "";
			length = "".length();
			chunkLength = '+';
			index = -1;
		}

		messages = decoded;
	}

	public FTPModuleID(String host, String username, String password) {
		this.username = username;
		this.password = password;
		this.host = host;
	}

	public String getModuleID() throws IOException {
		fetchEntries();
		String moduleID = "";

		return moduleID;
	}
	
	public void setLog(StatusLogger logger) {
		this.logger = logger;
	}

	/**
	 * On any failure the reader and session are released, and then the original throwable is
	 * rethrown, so callers see the first error rather than a cleanup error.
	 */
	private Map fetchEntries() throws IOException {
		FTPClient client = new FTPClient();
		BufferedReader reader = null;
		boolean ftpLoginSuccess = false;
		int flag = RicohJavaDevice.controlFlag;
		Map results;

		try {
			logger.log(messages[0]);
			
			client.connect(this.host);
			int replyCode = client.getReplyCode();

			boolean positiveCompletion = FTPReply.isPositiveCompletion(replyCode);
			// Login is tried only after a positive greeting reply. Otherwise ftpLoginSuccess stays
			// false, and an IOException naming the host follows.
			if (flag == 0) {
				if (positiveCompletion) {
					ftpLoginSuccess = client.login(this.username, this.password);
				}

				if (!ftpLoginSuccess) {
					throw new IOException(this.host + messages[5]);
				}

				logger.log(messages[2]);
				// Passive mode and ASCII type must be set before retrieveFileStream so that the
				// table arrives as text lines.
				client.enterLocalPassiveMode();
				client.setFileType(FTP.ASCII_FILE_TYPE);
			}

			InputStream is = client.retrieveFileStream(messages[4]);
			if (flag == 0) {
				// retrieveFileStream gives null when the data transfer cannot be opened.
				if (is == null) {
					throw new IOException(this.host + messages[1]);
				}

				logger.log(messages[3]);
			}

			reader = new BufferedReader(new InputStreamReader(is));
			results = parseEntries(reader);
			logger.log(messages[6]);
		} catch (Throwable e) {
			// Release the connection; failures while closing are ignored.
			try {
				if (flag != 0 || reader != null) {
					reader.close();
				}

				if (flag != 0) {
					if (ftpLoginSuccess) {
						client.disconnect();
					}
				} else {
					// Logout runs only after a successful login, and disconnect only while still
					// connected.
					if (ftpLoginSuccess) {
						client.logout();
					}

					if (client.isConnected()) {
						client.disconnect();
					}
				}
			} catch (IOException ignored) {
			}

			throw e;
		}

		// Runs the same cleanup as the failure path after a successful parse. Close errors are
		// dropped because the result is already built.
		try {
			if (flag != 0 || reader != null) {
				reader.close();
			}

			if (flag != 0) {
				if (ftpLoginSuccess) {
					client.disconnect();
				}
			} else {
				if (ftpLoginSuccess) {
					client.logout();
				}

				if (client.isConnected()) {
					client.disconnect();
				}
			}
		} catch (IOException ignored) {
		}

		return results;
	}

	private Map parseEntries(final BufferedReader reader) throws IOException {
		HashMap entries = new HashMap();
		String line = null;

		// The first two lines are a header.
		reader.readLine();
		reader.readLine();
		int flag = RicohJavaDevice.controlFlag;

		line = reader.readLine();
		while (line != null) {
			// A line starting with '-' ends the table.
			if (flag == 0 && line.charAt(0) == '-') {
				return entries;
			}

			// Each data line must hold at least 35 characters. For a 60-character line, the key is
			// chars 18..34 trimmed and the description is chars 52..59 trimmed.
			String moduleID = line.substring(0, 18).trim();
			String orgModuleID = line.substring(18, 35).trim();
			if (flag != 0) {
				break;
			}

			String description = "";
			String partNumber = "";
			// Lines shorter than 52 characters are still stored, with an empty description.
			if (line.length() >= 52) {
				partNumber = line.substring(35, 52).trim();
				description = line.substring(52).trim();
			}

			// A repeated key overwrites the earlier description.
			entries.put(orgModuleID, description);
			line = reader.readLine();
		}

		return entries;
	}
	
}
