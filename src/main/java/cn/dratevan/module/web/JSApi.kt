/*
 * Exposes two methods to JavaScript running in a WebView. jumpTo turns a page name and a JSON
 * object into an activity launch, and openUrl hands a URL to ActivityNavigator.
 */
package cn.dratevan.module.web

import android.content.Context
import android.content.Intent
import android.support.annotation.Keep
import android.webkit.JavascriptInterface
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.util.ApiResponse
import cn.dratevan.module.home.HomeActivity
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.intentFor

@Keep
class JSApi(val context: Context) {

    /**
     * Gson reads params into a map, so a number arrives as a Double: {"id":5} becomes the extra id
     * = 5.0.
     */
    @JavascriptInterface
    fun jumpTo(page: String, params: String?, sign: String) {
        // params is a JSON object whose entries become the intent extras
        val parameters = if (params.isNullOrEmpty()) listOf<Pair<String, Any>>() else ApiResponse.INSTANCE.gson.fromJson<Map<String, Any>>(params!!, MapTypeToken().type).map { it.key to it.value }

        // Only "home" is mapped; any other page yields null, and nothing is started.
        val intent: Intent? = when (page) {
            "home" -> context.intentFor<HomeActivity>(*parameters.toTypedArray())
            else -> null
        }
        // Together with CLEAR_TOP, this brings an existing HomeActivity to the front instead of
        // stacking a new one.
        intent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (intent != null) context.startActivity(intent)
    }

    @JavascriptInterface
    fun openUrl(url: String) {
        ActivityNavigator.openWebView(context, url)
    }

    class MapTypeToken : TypeToken<Map<String, Any>>()
}
