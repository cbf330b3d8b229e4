package ricoh.rxop.rxconf;

import java.util.LinkedHashMap;

import com.google.gson.JsonElement;

/** The setting of a function's priority, kept as the device sends it: its JSON values by name. */
public class FunctionPrioritySetting extends LinkedHashMap<String, JsonElement> {
}
