/*
 * Connects to a device with the three arguments, reads its card reader setting, and prints the
 * reader in use with both reader settings.
 */
import ricoh.rxop.rxconf.CardReaderSetting;
import ricoh.rxop.rxconf.Configurator;

/** Prints a device's card reader setting. Arguments: machine user password */
public class CardReaderExample {
	public static void main(String[] args) throws Exception {
		Configurator.setUseLogging(false); // else a log folder for the device is made in the current directory
		// Fewer than three arguments end in an index exception.
		CardReaderSetting s = Configurator.create(args[0], args[1], args[2]).getCardReaderSetting();
		System.out.println("reader used: \"" + s.getREADER_USED() + "\", nfc: " + s.getNfcSetting() + ", usb: " + s.getUsbSetting());
	}
}
