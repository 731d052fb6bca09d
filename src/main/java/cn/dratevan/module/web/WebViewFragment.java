package cn.dratevan.module.web;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.dratevan.R;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.list.RefreshStateFragment;

import java.util.HashMap;

/**
 * Shows one page in a WebView and reports page start and finish to the refresh-state observer from
 * the parent class.
 */
public final class WebViewFragment extends RefreshStateFragment {
    // property references of the lazily delegated url and webView
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebViewFragment.class), "url", "getUrl()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebViewFragment.class), "webView", "getWebView()Landroid/webkit/WebView;"))};
    public static final Factory Factory = new Factory(null);
    /**
     * Resolved on first access from the fragment arguments; missing arguments or a missing key
     * give null.
     */
    private final Lazy urlLazy;
    /**
     * Lazy keeps whatever the first call returns, including null, so the first access must happen
     * after the view exists.
     */
    private final Lazy webViewLazy;
    /**
     * Created on first lookup and emptied in onDestroyView, so views from a destroyed layout are
     * not reused.
     */
    private HashMap viewCache;

    public WebViewFragment() {
        final class UrlLambda extends Lambda implements kotlin.jvm.functions.Function0 {
            UrlLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readUrlArgument();
            }

            public final String readUrlArgument() {
                Bundle arguments = WebViewFragment.this.getArguments();
                if (arguments != null) {
                    return arguments.getString(ExtraKeys.instance.getUrl());
                }
                return null;
            }
        }
        urlLazy = LazyKt.lazy(new UrlLambda());
        final class WebViewLambda extends Lambda implements kotlin.jvm.functions.Function0 {
            WebViewLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return findWebView();
            }

            public final WebView findWebView() {
                return (WebView) WebViewFragment.this.findCachedView(R.id.web_view);
            }
        }
        webViewLazy = LazyKt.lazy(new WebViewLambda());
    }

    private final String getUrl() {
        Lazy lazy = this.urlLazy;
        KProperty property = $$delegatedProperties[0];
        return (String) lazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    /**
     * Caches views by id. While there is no root view it returns null and caches nothing. A lookup
     * that finds no view stores null, so the next call looks it up again.
     */
    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void setupWebView(WebView webView) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        // Mask 2 marks the second parameter as omitted, so configure uses its default for it.
        WebViewSetup.configure$default(WebViewSetup.INSTANCE, webView, null, 2, null);
        webView.setWebViewClient(new WebViewSetup.DefaultWebViewClient(null) {
            @Override
            public void onPageFinished(WebView webView, String str) {
                Intrinsics.checkParameterIsNotNull(webView, "view");
                Intrinsics.checkParameterIsNotNull(str, "url");
                // The base client runs first, then the fragment hooks.
                super.onPageFinished(webView, str);
                WebViewFragment.this.onPageLoaded(webView, str);
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                Intrinsics.checkParameterIsNotNull(webView, "view");
                Intrinsics.checkParameterIsNotNull(str, "url");
                super.onPageStarted(webView, str, bitmap);
                WebViewFragment.this.onPageLoading(webView, str, bitmap);
            }
        });
    }

    /**
     * Each finished page emits its url and then completes the observer.
     */
    public void onPageLoaded(WebView webView, String str) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(str, "url");
        getObserver().onNext(str);
        getObserver().onComplete();
    }

    public void onPageLoading(WebView webView, String str, Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(str, "url");
        getObserver().onStart();
    }

    @Override
    public void reload() {
        // Reloads whatever page the WebView now shows. Before any page has loaded, getUrl gives
        // null.
        super.reload();
        WebView webView = getWebView();
        if (webView != null) {
            WebView webView2 = getWebView();
            webView.loadUrl(webView2 != null ? webView2.getUrl() : null);
        }
    }

    public final WebView getWebView() {
        Lazy lazy = this.webViewLazy;
        KProperty property = $$delegatedProperties[1];
        return (WebView) lazy.getValue();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns true only when the WebView handled back by moving back in its own history. Otherwise
     * the caller should handle back itself.
     */
    public final boolean handleBackPress() {
        WebView webView = getWebView();
        if (webView == null) {
            return false;
        }
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        WebView webView = getWebView();
        if (webView == null) {
            // The layout must contain R.id.web_view by this point, or this throws.
            Intrinsics.throwNpe();
        }
        setupWebView(webView);
        CharSequence url = getUrl();
        // With a null or empty url the client is still set up, but nothing is loaded.
        if (!(url == null || url.length() == 0)) {
            WebView webView2 = getWebView();
            if (webView2 != null) {
                webView2.loadUrl(getUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        // onDestroyView has already cleared the view cache, but the lazy field still holds the
        // WebView, so it can be destroyed here.
        WebView webView = getWebView();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = getWebView();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // Resumed before super and paused after super, so the WebView runs only between those
        // calls.
        WebView webView = getWebView();
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the url under the same key that readUrlArgument reads.
         */
        public final WebViewFragment newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "url");
            WebViewFragment webViewFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ExtraKeys.instance.getUrl(), str);
            webViewFragment.setArguments(bundle);
            return webViewFragment;
        }
    }
}
