/*
 * Static helpers over org.json. Each parser builds a fresh JSONObject or JSONArray from text and
 * lets JSONException escape on malformed input. getJsonValue uses opt, so a missing key gives null
 * instead of an exception.
 */
package com.torvero.android.yst.ui.httpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static JSONArray getJSONArray(String jsonText)throws JSONException{
		return new JSONArray(jsonText);
	}
	
	public static Object getJsonValue(String jsonStr,String keyName)throws JSONException{
		JSONObject json = getJSONObject(jsonStr);
		return json.opt(keyName);
	}
	public static JSONObject getJSONObject(String jsonText)throws JSONException{
		return new JSONObject(jsonText);
	}


	
	public static JSONArray getJsonArray(String jsonText)throws JSONException{
		return new JSONArray(jsonText);
	}
	
	// A key counts only if present and not the literal "null"
	public static boolean hasKey(JSONObject jsonObj,String keyName)throws JSONException{
		// The check ignores case, so "NULL" or "Null" stored as a value also counts as absent.
		return jsonObj.has(keyName) && !jsonObj.getString(keyName).equalsIgnoreCase("null");
	}

	
}
