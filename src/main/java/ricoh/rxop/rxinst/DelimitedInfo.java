package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

/**
 * DelimitedInfo type
 * 
 * 
 */
final class DelimitedInfo extends BaseConfig {

	/**
	 * Variable name.
	 */
	private String name;

	/**
	 * Variable type name.
	 */
	private String type;

	/**
	 * Variable payload.
	 */
	private String payload;

	/**
	 * Creates a new DelimitedInfo instance with a TextUtil.
	 *
	 * @param key
	 *            Delimited key attached.
	 */
	DelimitedInfo(final TextUtil key) throws IOException {
		super(key);
		this.name = null;
		this.type = null;
		this.payload = null;
		if (!StringUtils.isPlainText(key.getFormat())) {
			return;
		}
		final String delimited = this.getText();
		if (delimited == null) {
			return;
		}
		// retrieve the delimited field name
		final int nameMarker = delimited.indexOf("");
		if (nameMarker == -1) {
			throw new IOException(STRINGS[1] + delimited);
		}
		this.name = delimited.substring(0, nameMarker);
		// retrieve the delimited field type name
		final int typeMarker = delimited.indexOf("", nameMarker + 1);
		if (typeMarker == -1) {
			throw new IOException(STRINGS[4] + delimited);
		}
		this.type = delimited.substring(nameMarker + 1, typeMarker);
		// retrieve the delimited field content
		this.payload = delimited.substring(typeMarker + 1, delimited.length());
	}

	/**
	 * Get the field content.
	 */
	String getPayload() {
		if (this.payload == null) {
			return "";
		}
		return this.payload;
	}

	/**
	 * Get the field type name.
	 */
	String getType() {
		if (this.type == null) {
			return "";
		}
		return this.type;
	}

	/**
	 * Get the field name.
	 */
	String getName() {
		if (this.name == null) {
			return "";
		}
		return this.name;
	}

	@Override
	public void debug(final Logger logger) {
		if (null == logger) {
			return;
		}
		// output the base class data
		logger.debug(STRINGS[7]);
		logger.trace(STRINGS[12] + this.getRawContent());
		logger.debug(STRINGS[11] + this.getKey());
		logger.debug(STRINGS[2] + this.getKind());
		logger.debug(STRINGS[3] + this.getFormat());
		logger.debug(STRINGS[5] + this.getOrigin());
		// output this class data
		logger.debug(STRINGS[0] + this.name);
		logger.debug(STRINGS[6] + this.type);
		logger.debug(STRINGS[9] + this.payload);
	}

	private static String matchKey;

	private static String suffix;

	static String suffixIfMatched(final String key) {
		return key.equals(matchKey) ? suffix : "";
	}

	private static final String[] STRINGS;
	static {
		final String[] strings = new String[13];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 14;
		int position = -1;
		boolean lastPart = false;
		if (encodedLength > 0)
		while (true) {
			position++;
			final char[] tempCharArray = encoded.substring(position,
					position + chunkLength).toCharArray();
			// decode each character of the chunk
			int i = 0;
			do {
				tempCharArray[i] = (char) (tempCharArray[i] ^ (i % 7 != 0 ? (
						i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 75
								: 116)
								: 21)
								: 63)
								: 16)
								: 70)
						: 67));
				i++;
			} while (i < tempCharArray.length);
			strings[count++] = new String(tempCharArray).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastPart) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = 6;
				position = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		STRINGS = strings;
		matchKey = STRINGS[10];
		suffix = STRINGS[8];
	}

}
