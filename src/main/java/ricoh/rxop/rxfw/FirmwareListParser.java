/*
 * Reads the response text held by FirmwareBase and turns it into an array of RicohDeviceFirmware
 * entries plus a header string. The constructor chooses HTML-table parsing or delimited-text
 * parsing, so the getters have their results once construction finishes. Selectors, markers and
 * log labels come from the static string table built at class load. debug writes the source
 * details and each parsed entry to a logger.
 */
package ricoh.rxop.rxfw;

import java.util.Vector;

import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ricoh.rxop.rxinst.Debuggable;

final class FirmwareListParser extends FirmwareBase implements Debuggable {
	/**
	 * Stays null until a parser stores a result, and getFirmwares turns null into an empty array.
	 */
	private RicohDeviceFirmware[] firmwares;
	private String header;
	private static final String[] strings;

	FirmwareListParser(ParserSource source) {
		// Defaults to HTML parsing.
		this(source, false);
	}

	FirmwareListParser(ParserSource source, boolean isText) {
		super(source);
		this.firmwares = null;
		this.header = "";
		// Parsing runs inside the constructor, so the instance is fully built before any getter is
		// called.
		String res = this.getResponseText();
		if (isText) {
			this.parseText(res);
		} else {
			this.parseHtml(res);
		}

	}

	private void parseHtml(String res) {
		Vector<RicohDeviceFirmware> fwList = new Vector();
		Elements trs = Jsoup.parse(res).select(strings[7]);
		Element tr = null;

		for (int i = 0; i < trs.size(); ++i) {
			tr = trs.get(i);
			Elements tds = tr.select(strings[10]);
			// Rows with fewer than three cells are skipped, so the get(2) below cannot go out of
			// range.
			if (tds.size() < 3) continue;
			// Rows whose first cell matches either of two table strings, ignoring case, add no
			// entry.
			if (!strings[14].equalsIgnoreCase(tds.get(0).text())) {
				String moduleName = strings[5];
				if (!moduleName.equalsIgnoreCase(tds.get(0).text())) {
					// Cell order is part number, then version, then module name, and the module ID
					// is left blank.
					moduleName = tds.get(2).text();

					String version = tds.get(1).text();
					String partNumber = tds.get(0).text();
					fwList.add(new RicohDeviceFirmware(moduleName, partNumber,
							version, ""));
				}
			}
		}

		RicohDeviceFirmware[] fw = new RicohDeviceFirmware[fwList.size()];

		for (int i = 0; i < fwList.size(); ++i) {
			fw[i] = fwList.get(i);
		}

		if (fw != null) {
			this.firmwares = fw;
		}

		// If the header marker is not found, the header keeps the "" set in the constructor.
		int start = res.indexOf(strings[2]);
		if (start == -1) {
			return;
		}
		int end = res.indexOf("", start);
		this.header = res.substring(start + strings[0].length(), end - 1);
	}

	// Each entry holds three delimited fields; the remainder after the third
	// field is searched for the next entry marker.
	private void parseText(String res) {
		RicohDeviceFirmware[] fw = null;
		Vector<RicohDeviceFirmware> fwList = new Vector();
		String line;
		String partNumber;
		String version;
		String rest;
		// Parsing starts just after the first entry marker; if there is none, firmwares stays
		// null.
		int startPos = res.indexOf(strings[18]);
		int fieldStart;
		int fieldEnd;
		int versionStart;
		int versionEnd;
		if (startPos != -1) {
			res = res.substring(startPos + strings[18].length());

			while (startPos != -1) {
				// Each field is the trimmed text between an opening strings[19] and a closing
				// strings[11], read in the order part number, version, module name. Each step
				// slices off everything up to the closing delimiter before it searches again.
				fieldStart = res.indexOf(strings[19]);
				fieldEnd = res.indexOf(strings[11]);
				partNumber = res.substring(fieldStart + strings[19].length(),
						fieldEnd).trim();
				line = res.substring(fieldEnd + strings[11].length());
				versionStart = line.indexOf(strings[19]);
				versionEnd = line.indexOf(strings[11]);
				version = line.substring(versionStart + strings[19].length(),
						versionEnd).trim();
				rest = line.substring(versionEnd + strings[11].length());
				fieldStart = rest.indexOf(strings[19]);
				fieldEnd = rest.indexOf(strings[11]);
				String moduleName = rest.substring(fieldStart + strings[19].length(),
						fieldEnd).trim();
				fwList.add(new RicohDeviceFirmware(moduleName, partNumber, version,
						""));
				// The next entry is looked for only in the text that follows this entry's module
				// name.
				startPos = rest.indexOf(strings[18]);
				res = rest.substring(startPos + strings[18].length());
			}

			fw = new RicohDeviceFirmware[fwList.size()];

			for (int i = 0; i < fwList.size(); ++i) {
				fw[i] = fwList.get(i);
			}
		}

		if (fw != null) {
			this.firmwares = fw;
		}

	}

	RicohDeviceFirmware[] getFirmwares() {
		// Callers always get a non-null array.
		return this.firmwares != null ? this.firmwares
				: new RicohDeviceFirmware[0];
	}

	String getHeader() {
		return this.header;
	}

	@Override
	public void debug(Logger logger) {
		// A null logger makes this a no-op.
		if (logger != null) {
			logger.debug(strings[6]);
			logger.trace(strings[21] + this.getTraceDetails());
			logger.debug(strings[4] + this.getSourceName());
			logger.debug(strings[3] + this.getSourceAddress());
			logger.debug(strings[20] + this.getSourceStatus());
			logger.debug(strings[1] + this.header);
			if (this.firmwares != null) {
				for (int i = 0; i < this.firmwares.length; ++i) {
					logger.debug(strings[16]);
					logger.debug(strings[22]
							+ this.firmwares[i].getPartNumber());
					logger.debug(strings[9]
							+ this.firmwares[i].getModuleName());
					logger.debug(strings[8]
							+ this.firmwares[i].getVersion());
					logger.debug(strings[12]
							+ this.firmwares[i].getModuleID());
				}
			}
		}

	}

	// Decodes the length-prefixed, XOR-masked string table.
	static {
		// Slots that no chunk fills keep the "" written by Arrays.fill, so no entry is null.
		String[] decoded = new String[23];
		int count = 0;
		String[] encoded = { "", "" };
		int[] firstLength = { 17, 5 };
		java.util.Arrays.fill(decoded, "");

		for (int part = 0; part < encoded.length; ++part) {
			String data = encoded[part];
			int chunkLength = firstLength[part];
			int pos = 0;

			// A part with no data adds no entries.
			if (data.length() > 0)
			while (true) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int k = 0;
				do {
					int mask;
					// The mask repeats every seven characters within a chunk, so for example the
					// character at k = 8 uses k % 7 = 1, which is mask 28.
					switch (k % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 107;
						break;
					}
					chars[k] = (char) (chars[k] ^ mask);
					++k;
				} while (k < chars.length);

				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				// After the first chunk, each chunk is preceded by one character whose numeric
				// code gives that chunk's length.
				chunkLength = data.charAt(pos);
				++pos;
			}
		}

		strings = decoded;
	}
}
