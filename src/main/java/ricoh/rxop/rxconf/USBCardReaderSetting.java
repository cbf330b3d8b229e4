package ricoh.rxop.rxconf;

import java.util.LinkedHashMap;

import com.google.gson.JsonElement;

/** The setting of a USB card reader, kept as the device sends it: its JSON values by name. */
public class USBCardReaderSetting extends LinkedHashMap<String, JsonElement> {
}
