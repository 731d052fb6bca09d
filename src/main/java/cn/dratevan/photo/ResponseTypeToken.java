/*
 * Gson type token whose getType yields AlipayPayInfo, used by ResponseParseFunc.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.AlipayPayInfo;

import com.google.gson.reflect.TypeToken;

public final class ResponseTypeToken extends TypeToken<AlipayPayInfo> {
}
