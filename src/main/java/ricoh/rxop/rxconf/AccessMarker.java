package ricoh.rxop.rxconf;

import java.lang.reflect.Field;

import com.google.gson.FieldNamingStrategy;

/**
 * Names a setting's fields as the device's JSON does; also the marker that picks the package-private
 * constructors of the request helpers.
 */
final class AccessMarker implements FieldNamingStrategy {

	AccessMarker(Configurator configurator) {
	}

	/* The device's names for the fields are hidden, so the name is blank like the tables. */
	public String translateName(Field f) {
		return "";
	}
}
