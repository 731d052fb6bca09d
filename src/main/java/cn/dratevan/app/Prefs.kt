/*
 * Stores settings as Kotlin delegated properties backed by PreferenceDelegate. Properties given a
 * Gson TypeToken are stored as JSON through JsonConverter. Properties given null have no
 * converter. Every delegate is built when Prefs is first touched and reads AppContext.context, so
 * Prefs must not be used before Application.onCreate.
 */
package cn.dratevan.app

import cn.dratevan.entity.LoginUser
import cn.dratevan.model2.City
import cn.dratevan.model2.UserInfo
import com.baidu.location.BDLocation
import com.calnolor.framework.core.json.JsonConverter
import com.calnolor.framework.core.json.PreferenceDelegate
import com.google.gson.reflect.TypeToken

/**
 * 应用的持久设置: 默认 SharedPreferences, 键为属性名, 对象以 JSON 保存.
 */
object Prefs {
    /** 登录用户, token 为空表示未登录 */
    var loginUser: LoginUser by preference(LoginUser(), object : TypeToken<LoginUser>() {})
    var userInfo: UserInfo by preference(UserInfo(), object : TypeToken<UserInfo>() {})
    /** 城市列表缓存 */
    var cities: List<City> by preference(emptyList(), object : TypeToken<List<City>>() {})
    /** 使用指南页面地址 */
    var guideUrl: String by preference("", null)
    /** 最后签到日期(yyyy-MM-dd) */
    var signDate: String by preference("", null)
    /**
     * Nullable and defaults to null, while its JSON type is still given as BDLocation.
     */
    var lastKnowLocation: BDLocation? by preference(null, object : TypeToken<BDLocation>() {})
    /** 忽略更新的版本号 */
    var ignoredUpdateVersionCode: Int by preference(0, null)

    /**
     * Each property gets its own delegate. A null type means no JsonConverter is passed. Otherwise
     * the token's reflected type lets the JSON converter rebuild generic values such as
     * List<City>.
     */
    private fun <T> preference(defaultValue: T, type: TypeToken<*>?) =
        PreferenceDelegate(AppContext.context, defaultValue, type?.let { JsonConverter<T>(it.type) })
}
