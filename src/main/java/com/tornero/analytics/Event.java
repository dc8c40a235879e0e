package com.tornero.analytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * One recorded event; toJSON gives the line stored in the events file and sent in "vevents".
 */
public class Event {
	public String key;
	public Map<String, String> segmentation;
	public int timestamp;
	public int count;
	public double sum;

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// put throws for a NaN or infinite sum. The catch then returns the object without
		// timestamp or segmentation.
		try {
			json.put("key", key);
			json.put("count", count);
			json.put("sum", sum);
			json.put("timestamp", timestamp);
			if (segmentation != null) {
				// segmentation is omitted when null, and its values are stored as strings.
				json.put("segmentation", new JSONObject(segmentation));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
