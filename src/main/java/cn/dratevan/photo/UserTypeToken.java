package cn.dratevan.photo;

import cn.dratevan.model2.WxPayInfo;

import com.google.gson.reflect.TypeToken;

public final class UserTypeToken extends TypeToken<WxPayInfo> {
}
