package com.qualemex.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reading: a missing key or a bad text gives the default, never an exception.
 */
public class MEJson {

	/** @return the object, or null when the text is not a JSON object */
	public static JSONObject parse(String jsonString) {
		if (MEUtils.isNullOrEmpty(jsonString)) {
			return null;
		}
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			return null;
		}
	}

	/** @return the array, or an empty one when the text is not a JSON array */
	public static JSONArray parseAsArray(String jsonString) {
		if (!MEUtils.isNullOrEmpty(jsonString)) {
			try {
				return new JSONArray(jsonString);
			} catch (JSONException e) {
				MEUtils.logd("MEJson", "not an array: " + jsonString);
			}
		}
		return new JSONArray();
	}

	public static boolean valid(String jsonString) {
		return parse(jsonString) != null;
	}

	public static int queryAsInt(JSONObject jo, String key) {
		return jo == null ? 0 : jo.optInt(key, 0);
	}

	public static String queryAsString(JSONObject jo, String key) {
		return queryAsString(jo, key, "");
	}

	public static String queryAsString(JSONObject jo, String key, String _default) {
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return _default;
		}
		return jo.optString(key, _default);
	}

	public static Double queryAsDouble(JSONObject jo, String key, Double _default) {
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return _default;
		}
		double value = jo.optDouble(key);
		return Double.isNaN(value) ? _default : value;
	}

	public static JSONObject queryAsObject(JSONObject jo, String key) {
		return jo == null ? null : jo.optJSONObject(key);
	}

	public static JSONArray queryAsArray(JSONObject jo, String key) {
		return jo == null ? null : jo.optJSONArray(key);
	}

	public static JSONObject getAsObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	/** The bundle's entries as one JSON object text. */
	public static String jsonString(Bundle bundle) {
		JSONObject json = new JSONObject();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				try {
					json.put(key, JSONObject.wrap(bundle.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json.toString();
	}
}
