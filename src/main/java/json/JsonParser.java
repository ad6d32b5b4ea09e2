/*
 * Turns JSON text into the given class, using a new Gson on each call.
 */
package json;

import com.google.gson.Gson;

public final class JsonParser {
	public <T> T parse(Class<T> type, String json) {
		return new Gson().fromJson(json, type);
	}
}
