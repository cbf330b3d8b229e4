package ricoh.rxop.rxsp;

public class DeFaultUserPermissionParameter {
	public static final String NO_PERMISSION;
	public static final String COPY_ALL;
	public static final String PRINT_ALL;
	public static final String DOCUMNET_SERVER_ALL;
	public static final String FAX_ALL;
	public static final String SCANNER_ALL;
	public static final String BROWSER_ALL;
	public static final String BW_AND_TWIN_COLOR;
	public static final String ALL_PERMISSIONS;

	static {
		String singleString = "";
		final String[] lookupStrings = new String[9];
		int index = 0;
		int lenS = "".length();
		char nl = '\u0003';
		int pos = -1;
		boolean secondBlock = false;
		// the values are stored as two blocks of length-prefixed segments, each XOR-masked by position
		java.util.Arrays.fill(lookupStrings, "");
		if (lenS > 0)
		while (true) {
			String currentSubString = singleString.substring(++pos, pos + nl);
			char[] key = currentSubString.toCharArray();
			int len = key.length;
			int i = 0;
			do {
				char mask;
				switch (i % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 99;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 30;
						break;
				}
				key[i] ^= mask;
				i++;
			} while (i < len);

			String oS = new String(key).intern();

			lookupStrings[index++] = oS;
			if ((pos += nl) < lenS) {
				nl = singleString.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			singleString = "";
			lenS = "".length();
			nl = '\u0004';
			pos = -1;
		}

		NO_PERMISSION = lookupStrings[5];
		BW_AND_TWIN_COLOR = lookupStrings[7];
		FAX_ALL = lookupStrings[2];
		SCANNER_ALL = lookupStrings[0];
		DOCUMNET_SERVER_ALL = lookupStrings[4];
		COPY_ALL = lookupStrings[8];
		BROWSER_ALL = lookupStrings[1];
		PRINT_ALL = lookupStrings[6];
		ALL_PERMISSIONS = lookupStrings[3];
	}
}
