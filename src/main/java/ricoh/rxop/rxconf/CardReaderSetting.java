/*
 * Plain holder of the chosen reader's name and one setting object per reader kind, all null until
 * set.
 */
package ricoh.rxop.rxconf;

/**
 * The card reader setting: which reader is used, and the setting of that reader.
 */
public class CardReaderSetting {

	/* The reader names and the key the reader is sent under are hidden, so they are blank like the tables. */
	public static final String NFC = "";
	public static final String USB = "";
	public static final String NOT_USED = "";
	public static final String READER_USED_KEY = "";

	/**
	 * The getter and setter keep this upper-case spelling: getREADER_USED and setREADER_USED.
	 */
	private String READER_USED;
	/**
	 * Both reader settings may be held at once; READER_USED tells which one is in force.
	 */
	private NFCCardReaderSetting nfcSetting;
	private USBCardReaderSetting usbSetting;

	public String getREADER_USED() {
		return READER_USED;
	}

	public void setREADER_USED(String readerUsed) {
		READER_USED = readerUsed;
	}

	public NFCCardReaderSetting getNfcSetting() {
		return nfcSetting;
	}

	public void setNfcSetting(NFCCardReaderSetting nfcSetting) {
		this.nfcSetting = nfcSetting;
	}

	public USBCardReaderSetting getUsbSetting() {
		return usbSetting;
	}

	public void setUsbSetting(USBCardReaderSetting usbSetting) {
		this.usbSetting = usbSetting;
	}
}
