/*
 * Maps Java field names to lower-case underscore JSON names through Gson's naming policy.
 */
package ricoh.rxop.rxconf;

import java.lang.reflect.Field;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;

/**
 * Names a setting's fields as the device's JSON does; also the marker that picks the package-private
 * constructors of the request helpers.
 */
final class AccessMarker implements FieldNamingStrategy {

	AccessMarker(Configurator configurator) {
	}

	/* The home-screen icon's names are written with underscores (its id is "shortcut_id"), not dashes. */
	public String translateName(Field f) {
		// A field named homekeyFuncId becomes homekey_func_id, and shortcutId becomes shortcut_id.
		return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(f);
	}
}
