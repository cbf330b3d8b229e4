package ricoh.rxop.rxinst.file;

import java.io.IOException;

final class IfuRecord {
	private byte flags;
	private String name;
	private String mode;
	private static final String[] lookup;
	static {
		String singleString = "";
		final String[] lookupStrings = new String[7];
		java.util.Arrays.fill(lookupStrings, "");
		int index = 0;
		int lenS = "".length();
		char nl = '\u0004';
		int pos = -1;
		boolean secondBlock = false;
		// the table is stored as two blocks of length-prefixed segments, each XOR-masked by position
		if (lenS > 0)
		while (true) {
			final String currentSubString = singleString.substring(++pos, pos + nl);
			final char[] key = currentSubString.toCharArray();
			final int len = key.length;
			int i = 0;
			do {
				char mask;
				switch (i % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 100;
						break;
					default:
						mask = 72;
						break;
				}
				key[i] ^= mask;
				i++;
			} while (i < len);
			final String oS = new String(key).intern();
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
			nl = '\u0010';
			pos = -1;
		}
		lookup = lookupStrings;
	}


	byte getFlags() {
		return flags;
	}
	
	void setFlags(byte flags) throws IOException{
		if (ricoh.rxop.rxinst.RicohJavaDevice.controlFlag != 0)
			return;
		
		if (flags < 0)
			throw new IOException();
		this.flags = flags;
	}
	
	String getMode() {
		return mode;
	}
	
	void setMode(String mode, boolean isFir0) throws IOException{
		boolean valid;
		if (ricoh.rxop.rxinst.RicohJavaDevice.controlFlag != 0) {
			valid = lookup[5].equals(mode);
		} else {
			valid = lookup[3].equals(mode) || lookup[2].equals(mode) || lookup[5].equals(mode) || (isFir0 && lookup[4].equals(mode));
		}
		if (!valid)
			throw new IOException();
		this.mode = mode;
	}
	
	String getName() {
		return name;
	}
	
	void setName(String name, boolean isFir0) throws IOException{
		boolean valid;
		if (ricoh.rxop.rxinst.RicohJavaDevice.controlFlag != 0) {
			valid = isFir0;
		} else if (isFir0) {
			valid = lookup[0].equals(name) || lookup[1].equals(name);
		} else {
			valid = lookup[6].equals(name) || lookup[1].equals(name);
		}
		if (!valid)
			throw new IOException();
		this.name = name;
	}
}
