package cn.dratevan.module.web;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dratevan.BuildConfig;

import com.calnolor.framework.core.observer.Observer;

import org.jetbrains.anko.IntentsKt;

public final class WebViewSetup {
    public static final WebViewSetup INSTANCE = new WebViewSetup();

    private WebViewSetup() {
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public static void configure$default(WebViewSetup webViewSetup, WebView webView, Observer observer, int i, Object obj) {
        if ((i & 2) != 0) {
            observer = null;
        }
        webViewSetup.configure(webView, observer);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public final void configure(WebView webView, Observer observer) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        WebSettings settings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        settings.setJavaScriptEnabled(true);
        Context context = webView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "webView.context");
        webView.addJavascriptInterface(new JSApi(context), "jsApi");
        webView.setWebChromeClient(new DefaultChromeClient());
        webView.setWebViewClient(new DefaultWebViewClient(observer));
    }

    public static class DefaultWebViewClient extends WebViewClient {
        private final Observer callback;

        public DefaultWebViewClient(Observer observer) {
            this.callback = observer;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            Intrinsics.checkParameterIsNotNull(webResourceRequest, "request");
            if (!URLUtil.isValidUrl(webResourceRequest.getUrl().toString()) || !TextUtils.equals(webResourceRequest.getUrl().getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                Context context = webView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                String uri = webResourceRequest.getUrl().toString();
                Intrinsics.checkExpressionValueIsNotNull(uri, "request.url.toString()");
                IntentsKt.browse(context, uri, false);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            Intrinsics.checkParameterIsNotNull(str, "url");
            super.onPageFinished(webView, str);
            Observer observer = this.callback;
            if (observer != null) {
                observer.onNext(str);
            }
            Observer observer2 = this.callback;
            if (observer2 != null) {
                observer2.onComplete();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            Intrinsics.checkParameterIsNotNull(str, "url");
            super.onPageStarted(webView, str, bitmap);
            Observer observer = this.callback;
            if (observer != null) {
                observer.onStart();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            Intrinsics.checkParameterIsNotNull(str, "url");
            if (!URLUtil.isValidUrl(str) || !TextUtils.equals(Uri.parse(str).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                Context context = webView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                IntentsKt.browse(context, str, false);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    public static class DefaultChromeClient extends WebChromeClient {
    }
}
