/*
 * Holds two static maps that getDataForRequest turns into one JSON text: the plain fields at the
 * top level, and the custom fields nested under "custom" when any are set. For example, fcmtoken
 * set with no custom fields gives {"fcmtoken":"…"} only.
 */
package com.tornero.analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * User fields (e.g. "fcmtoken") sent as "user_details"; the request encodes the text itself.
 */
public class UserData {
	private static Map<String, String> data = new HashMap<String, String>();
	private static Map<String, String> customData = new HashMap<String, String>();

	public static void setData(Map<String, String> data) {
		// Null is replaced by an empty map, so getDataForRequest still gives "{}".
		UserData.data = data != null ? data : new HashMap<String, String>();
	}

	public static void setCustomData(Map<String, String> customData) {
		UserData.customData = customData;
	}

	public static String getDataForRequest() {
		JSONObject json = new JSONObject(data);
		try {
			// An empty custom map adds no "custom" key at all.
			if (customData.size() > 0) {
				json.put("custom", new JSONObject(customData));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
