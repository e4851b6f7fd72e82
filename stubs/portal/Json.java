// Stand-in replacement of the app's portal server: reading the JSON data the parts share.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Small helpers the parts share for the JSON of their data files and answers. */
public class Json {

	/** A field as text; "" when missing or null. */
	public static String field(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A new object of those fields of o, as text. */
	static JsonObject copy(JsonObject o, String... fields) {
		JsonObject c = new JsonObject();
		for (String f : fields) {
			c.addProperty(f, field(o, f));
		}
		return c;
	}

	/** Every field of o as text, in its order. */
	static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> f : o.entrySet()) {
			m.put(f.getKey(), f.getValue().getAsString());
		}
		return m;
	}

	/** A whole number, or 0 when s is none. */
	static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
