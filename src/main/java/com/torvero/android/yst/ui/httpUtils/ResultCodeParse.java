/*
 * Contract for turning a server reply, given as raw text or as an already parsed object, into a
 * ResultCode, with malformed JSON surfacing as JSONException.
 */
package com.torvero.android.yst.ui.httpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResultCodeParse {
	public ResultCode parse(String jsonStr)throws JSONException;
	public ResultCode parse(JSONObject jsonStr)throws JSONException;
}
