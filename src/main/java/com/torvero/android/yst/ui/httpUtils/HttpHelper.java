/*
 * Supplies PARSE, one shared ResultCodeParse that turns a server JSON reply, as text or as a
 * parsed object, into a ResultCode by reading its RESULT and ERROR keys.
 */
package com.torvero.android.yst.ui.httpUtils;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class HttpHelper {
	
	
	public static final ResultCodeParse PARSE = new ResultCodeParse(){

		@Override
		public ResultCode parse(String jsononStr) throws JSONException {
			return parse(new JSONObject(jsononStr));
		}

		@Override
		public ResultCode parse(JSONObject jsonObj) throws JSONException {
			
			ResultCode resultCode = new ResultCode();
			if(JsonUtil.hasKey(jsonObj, "RESULT")){
				String message = jsonObj.getString("RESULT");
				if(message != null && message.length() >0){
					resultCode.setSucess(true);
					resultCode.setMsg(message);;
				}
			}

			// ERROR is read after RESULT and overrides it. For example,
			// {"RESULT":"ok","ERROR":"bad"} yields failure with message "bad". A present but empty
			// ERROR sets success. A reply with neither key, or with keys holding the text "null",
			// stays unsuccessful with an empty message.
			if(JsonUtil.hasKey(jsonObj, "ERROR")){
				String message = jsonObj.getString("ERROR");
				if(message != null && message.length() >0){
					resultCode.setSucess(false);
					resultCode.setMsg(message);;
					return resultCode;
				}
				resultCode.setSucess(true);
			}
			
			return resultCode;
		}
	};

	
}
