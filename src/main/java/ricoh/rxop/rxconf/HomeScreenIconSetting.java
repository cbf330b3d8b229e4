package ricoh.rxop.rxconf;

import java.util.LinkedHashMap;

import com.google.gson.JsonElement;

/** The setting of a home screen icon, kept as the device sends it: its JSON values by name. */
public class HomeScreenIconSetting extends LinkedHashMap<String, JsonElement> {
}
