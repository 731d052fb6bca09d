/*
 * Shows the URL from the launch intent in the WebView of a fragment declared in the layout, and
 * lets the back key walk the page history before the screen closes.
 */
package cn.dratevan.module.web

import android.os.Bundle
import cn.dratevan.R
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2

class WebViewActivity : BaseActivity2() {
    private val url by lazy { intent.getStringExtra(ExtraKeys.instance.url) }

    private val webViewFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment_web_view) as WebViewFragment }

    override fun getLayoutId() = R.layout.activity_web_view

    override fun onBackPressed() {
        webViewFragment.webView!!.apply {
            if (canGoBack()) {
                goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already set the layout, so the fragment can be found here.
        webViewFragment.webView?.loadUrl(url)
    }
}
