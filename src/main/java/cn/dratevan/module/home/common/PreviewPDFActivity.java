/*
 * Activity that shows a PDF whose URI string arrives as an intent extra. Companion.createIntent
 * stores the URI string under the shared item extra key. The lazy delegate reads it back through
 * PdfUriProvider on first access. onContentReady, called by the base activity with the content
 * view, sets backgrounds and loads the document from page 0, with swipe enabled and 8 dp between
 * pages. Views are looked up through an id-keyed cache.
 */
package cn.dratevan.module.home.common;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.reflect.KProperty;
import kotlin.TuplesKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dratevan.R;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.activity.BaseActivity2;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.HashMap;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk25PropertiesKt;

public final class PreviewPDFActivity
        extends BaseActivity2 {
    /**
     * Property metadata for the lazily delegated pdfUri; getPdfUri reads entry 0 next to the Lazy
     * value.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreviewPDFActivity.class), "pdfUri", "getPdfUri()Ljava/lang/String;"))};
    public static final PreviewPDFActivity.Companion Companion = new PreviewPDFActivity.Companion(null);

    // Resolved lazily from the launching intent.
    private final Lazy pdfUriLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new PdfUriProvider());

    /**
     * The first call runs PdfUriProvider; later calls reuse the same string. It is null if the
     * intent had no such extra.
     */
    private final String getPdfUri() {
        Lazy pdfUriLazy = this.pdfUriLazy;
        KProperty property = $$delegatedProperties[0];
        return (String) pdfUriLazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_pdfview);
    }

    /**
     * Caches findViewById results per id. Because a missing id is stored as null, it is looked up
     * again on the next call.
     */
    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache9 == null) this.viewCache9 = new HashMap();
        View view = (View) this.viewCache9.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache9.put(Integer.valueOf(viewId), view);
        }
        return (view);
    }
    private HashMap viewCache9;

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.onContentReady(contentView, intent);
        // The content view and the PDF view both get the list_divider color.
        Sdk25PropertiesKt.setBackgroundResource(contentView, R.color.list_divider);
        // Fetched through the cache, so the later lookup that starts loading returns the same
        // instance without another findViewById. Loading starts at page 0 with 8 dp spacing
        // converted to pixels for this screen.
        PDFView pdfView = (PDFView) findCachedViewById(R.id.pdf_view);
        Intrinsics.checkExpressionValueIsNotNull(pdfView, "pdf_view");
        Sdk25PropertiesKt.setBackgroundResource((View) pdfView, R.color.list_divider);
        ((PDFView) findCachedViewById(R.id.pdf_view)).fromUri(Uri.parse(getPdfUri())).defaultPage(0).enableSwipe(true).spacing(DimensionsKt.dip(this, 8)).load();
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the URI as its string form under ExtraKeys' item key. PdfUriProvider reads the
         * same key, so the two must stay in step.
         */
        public final Intent createIntent(Context context, Uri pdfUri) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(pdfUri, "pdfUri");
            return (org.jetbrains.anko.internals.AnkoInternals.INSTANCE.createIntent(context, PreviewPDFActivity.class,
                    new Pair[]{TuplesKt.to(ExtraKeys.instance.getItem(), pdfUri.toString())}));
        }

    }



    /**
     * Function0 behind the lazy delegate. It reads the activity's intent, so it must first run
     * only once getIntent() returns the launching intent.
     */
    final class PdfUriProvider
            extends Lambda
            implements kotlin.jvm.functions.Function0 {
        PdfUriProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return (getPdfUri());
        }

        public final String getPdfUri() {
            return getIntent().getStringExtra(ExtraKeys.instance.getItem());
        }
    }
}
