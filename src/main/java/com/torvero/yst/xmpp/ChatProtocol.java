/*
 * Classifies and parses chat message bodies that carry a JSON-like protocol instead of plain text.
 * Each is* check first requires the trimmed text to be wrapped in braces, then looks for marker
 * substrings such as a quoted "type" or "audio" key. The get* readers run the matching check and
 * return "" when it fails. Otherwise they read fields through getJsonValue, either at the top
 * level, from a nested media object, or from the "data" object via getDataKey. The format
 * constants are templates for building such bodies with String.format, and the logging helpers
 * only write when Const.debug is set.
 */
package com.torvero.yst.xmpp;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatProtocol {
	public static final String CHAT_GET_TRACK = "getTrack";
	public static final String CHAT_getLocal = "getLocation";
	public static final String CHAT_getAppTotal = "getAppTotal";
	public static final String CHAT_getPositionTrack = "getPositionTrack";
	/**
	 * These prefixes have no closing brace and are matched with contains, so a body only matches
	 * when "type" is its first key, written exactly as shown with no spaces.
	 */
	public static final String CHAT_PRO_TRANSFER = "{\"type\":\"transfer\"";
	public static final String CHAT_PRO_INVITE = "{\"type\":\"invite\"";
	public static final String CHAT_PRO_ENDSESSION = "{\"type\":\"endSession\"";
	public static final String CHAT_PRO_POSITION_B = "{lat";
	public static final String CHAT_PRO_POSITION = "{lat:%s,lng:%s}";
	public static final String CHAT_PRO_LOCAL = "{\"type\":\"location\",\"data\":\"lat:%s,lng:%s\"}";
	public static final String CHAT_PRO_IMAGE = "{\"image\":{\"fileName\":\"%s\"}}";
	public static final String CHAT_PRO_AUDIO = "{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}";
	public static final String CHAT_PRO_VIDEO = "{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}";
	public static final String CHAT_PRO_ONLINE = "[在线]";
	public static final String CHAT_PRO_OFFLINE = "[离线]";
	public static final String CHAT_PRO_SERVICE_SEARCH = "[查询]";
	/**
	 * Template that takes the user to bind; the unbind message sends an empty sendToUser instead.
	 */
	public static final String SERVER_NEED_MSG = "{\"type\":\"bind\",\"data\":{\"sendToUser\":\"%s\",\"kind\":\"android\"}}";
	public static final String SERVER_NO_NEED_MSG = "{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}";
	public static final String SERVER_ONOFFMSG_USER = "onoffline_server";
	public static final String ONLINE_SERVER_USER = "online_server_user";
	
	/**
	 * Matched as plain substrings, so the spacing around the colon must match exactly.
	 */
	public static final String ORDER_INFO = "\"type\":\"order\"";
	public static final String GOODS_INFO = "\"type\":\"goods\"";
	protected static void debug(String s) {
		if (Const.debug)
			Lg.debug(s);
	}
	protected static void error(Exception e) {
		if (Const.debug)
			Lg.error(e);
	}

	@SuppressWarnings("unused")
	protected static void error(String s) {
		if (Const.debug)
			Lg.error(s);
	}

	/**
	 * Returns "" unless the body is an audio message; otherwise it reads fileName from the nested
	 * "audio" object, e.g. {"audio":{"fileName":"a.amr","times": 3}} gives "a.amr".
	 */
	public static String getAudioFile(String biaos_contents) {
		if (!isAudioFile(biaos_contents))
			return "";
		return getJsonValue(
				getJsonValue(biaos_contents, "audio"), "fileName");
	}

	public static String getAudioTimes(String biaos_contents) {
		if (!isAudioFile(biaos_contents))
			return "";
		String time = getJsonValue(
				getJsonValue(biaos_contents, "audio"), "times");
		// A missing duration comes back from getJsonValue as "", so it is set to "0";
		// getVideoTimes has no such default.
		if (time == null || time.length() == 0) {
			time = "0";
		}
		return time;
	}

	/**
	 * Reads the "data" member as text and parses that text again as JSON to look up key, e.g.
	 * {"type":"order","data":{"orderid":"7"}} with key "orderid" gives "7". Parse failures inside
	 * getJsonValue are logged and give "", and a missing data member also gives "".
	 */
	public static String getDataKey(String chatProtocol, String key) {
		String data = null;
		try {
			data = ChatProtocol.getJsonValue(chatProtocol, "data");
		} catch (Exception e) {
			error(e);
		}
		if (data == null)
			return "";
		String value = "";
		try {
			value = ChatProtocol.getJsonValue(data, key);
		} catch (Exception e) {
			error(e);
		}
		return value;
	}

	public static String getGoodsImgUrl(String biaos_contents) {
		return getDataKey(biaos_contents, "image");
	}

	public static String getGoodsPrice(String biaos_contents) {
		return getDataKey(biaos_contents, "price");
	}

	public static String getGoodsTitle(String biaos_contents) {
		return getDataKey(biaos_contents, "title");
	}

	public static String getImgFile(String biaos_contents) {
		if (!isImgFile(biaos_contents))
			return "";
		return getJsonValue(getJsonValue(biaos_contents, "image"),
				"fileName");
	}

	/**
	 * Parse errors are logged and become "", so lookups can be chained without null checks; an
	 * inner lookup on "" fails to parse and also returns "".
	 */
	public static String getJsonValue(String jsonObj, String key) {
		try {
			return getJsonValue(new JSONObject(jsonObj), key);
		} catch (JSONException e) {
			error(e);
		}
		return "";
	}

	/**
	 * optString returns "" for a missing key, which triggers the fallback below.
	 */
	public static String getJsonValue(JSONObject jo, String key) {
		String res = jo.optString(key);
		if (res == null || res.length() == 0) {
			// fall back to the upper-case key when the JSON text contains it
			if (jo.toString().toUpperCase().indexOf(key.toUpperCase()) == -1) {
				// The search runs over the whole JSON text, not just the keys, so any occurrence
				// of the key's letters leads to the upper-case lookup; otherwise the miss is only
				// logged.
				error(jo.toString() + " >>>getJsonValue/设计错误,没找到:" + key);
			} else {
				// E.g. {"LAT":"1"} with key "lat": the lower-case lookup gives "", the text
				// contains "LAT", so the result is "1".
				res = jo.optString(key.toUpperCase());
			}
		}
		// The literal text "null", which is how org.json renders a JSON null, is turned into "".
		return "null".equals(res) ? "" : res;
	}

	public static String getOrderId(String chatProtocol) {
		return getDataKey(chatProtocol, "orderid");
	}

	public static String getOrderImgUrl(String chatProtocol) {
		return getDataKey(chatProtocol, "image");
	}

	public static String getOrderPrice(String chatProtocol) {
		return getDataKey(chatProtocol, "price");
	}

	public static String getOrderTime(String chatProtocol) {
		return getDataKey(chatProtocol, "time");
	}

	public static String getOrderTitle(String chatProtocol) {
		return getDataKey(chatProtocol, "title");
	}

	/**
	 * Position bodies follow CHAT_PRO_POSITION, {lat:..,lng:..}, so lat is read from the top
	 * level.
	 */
	public static String getPosLat(String biaos_contents) {
		if (!ChatProtocol.isMapPos(biaos_contents))
			return "";
		return getJsonValue(biaos_contents, "lat");
	}

	public static String getPosLng(String biaos_contents) {
		if (!ChatProtocol.isMapPos(biaos_contents))
			return "";
		return getJsonValue(biaos_contents, "lng");
	}

	public static String getVideoFile(String biaos_contents) {
		if (!isVideoFile(biaos_contents))
			return "";
		return getJsonValue(
				getJsonValue(biaos_contents, "video"), "fileName");
	}

	public static String getVideoTimes(String biaos_contents) {
		if (!isVideoFile(biaos_contents))
			return "";
		return getJsonValue(
				getJsonValue(biaos_contents, "video"), "times");
	}

	protected static void info(String s) {
		if (Const.debug)
			Lg.info(s);
	}

	/**
	 * Media bodies carry no quoted "type" key, so a typed protocol body that mentions "audio" is
	 * not counted as audio.
	 */
	public static boolean isAudioFile(String str) {
		if (!isChatPro(str))
			return false;
		return str.indexOf("\"audio\"") != -1
				&& str.indexOf("\"type\"") == -1;
	}

	/**
	 * Only the outer braces are checked and the content is not parsed, so "{x}" passes and any
	 * later JSON read on it returns "".
	 */
	public static boolean isChatPro(String str) {
		if (str == null)
			return false;
		if (str.trim().startsWith("{") && str.trim().endsWith("}")) {
			return true;
		}
		return false;
	}

	public static boolean isEndSession(String str) {
		if (!isChatPro(str))
			return false;
		return str.contains(ChatProtocol.CHAT_PRO_ENDSESSION);
	}

	public static boolean isGetAppTotal(String str) {
		if (!ChatProtocol.isChatPro(str))
			return false;
		// A body that passes isChatPro has "{" or whitespace at position 0, so requiring an index
		// above 0 works the same as a containment test.
		return str.indexOf(CHAT_getAppTotal) > 0;
	}

	public static boolean isGetLocal(String str) {
		if (!ChatProtocol.isChatPro(str))
			return false;
		return str.indexOf(CHAT_getLocal) > 0;
	}

	public static boolean isGetPositionTrack(String str) {
		if (!ChatProtocol.isChatPro(str))
			return false;
		return str.indexOf(CHAT_getPositionTrack) > 0;
	}

	static public boolean isGetTrack(String str) {
		if (!ChatProtocol.isChatPro(str))
			return false;
		return str.indexOf(CHAT_GET_TRACK) > 0;
	}

	public static boolean isGoods(String str) {
		if (!isChatPro(str))
			return false;
		return str.indexOf(ChatProtocol.GOODS_INFO) >= 0;
	}
	/**
	 * Null is hidden. Returns false (shown) for anything that is not a typed protocol, such as
	 * plain text or media bodies, and for goods, order, endSession and invite messages. Any other
	 * typed body, e.g. {"type":"transfer",...} or a bind message, returns true.
	 */
	public static boolean isHideProtocol(String linkStr) {
		if (linkStr == null)
			return true;
		if (!isTypeProtocol(linkStr)
				|| isGoods(linkStr) || isOrder(linkStr) || isEndSession(linkStr) || isInvite(linkStr)) {
			return false;
		}
		return true;
	}

	public static boolean isImgFile(String str) {
		if (!isChatPro(str))
			return false;
		return str.indexOf("\"image\"") != -1
				&& str.indexOf("\"type\"") == -1;
	}

	public static boolean isInvite(String str) {
		if (!isChatPro(str))
			return false;
		return str.contains(ChatProtocol.CHAT_PRO_INVITE);
	}

	public static boolean isMapPos(String str) {
		if (!isChatPro(str))
			return false;
		// Unlike isChatPro, this checks the untrimmed text, so a body with leading spaces is not
		// treated as a position.
		return str.startsWith(ChatProtocol.CHAT_PRO_POSITION_B);
	}

	public static boolean isOrder(String str) {
		if (!isChatPro(str))
			return false;
		return str.indexOf(ORDER_INFO) >= 0;
	}

	public static boolean isTransfer(String str) {
		if (!isChatPro(str))
			return false;
		return str.contains(ChatProtocol.CHAT_PRO_TRANSFER);
	}

	/**
	 * Null counts as a typed protocol here.
	 */
	public static boolean isTypeProtocol(String str) {
		if (str == null)
			return true;
		return isChatPro(str) && str.indexOf("\"type\"") >= 0;
	}

	public static boolean isVideoFile(String str) {
		if (!isChatPro(str))
			return false;
		return str.indexOf("\"video\"") != -1
				&& str.indexOf("\"type\"") == -1;
	}



}
