/*
 * Gson type token whose getType yields WXPayInfo, used by UserParseFunc.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.WXPayInfo;

import com.google.gson.reflect.TypeToken;

public final class UserTypeToken extends TypeToken<WXPayInfo> {
}
