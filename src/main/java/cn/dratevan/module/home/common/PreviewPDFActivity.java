package cn.dratevan.module.home.common;

import a.d_2;
import a.e.b.j;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.g_2;
import a.h.g;
import a.i_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dratevan.R;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.activity.BaseActivity2;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.HashMap;

import org.a.a.l;
import org.a.a.n;

public final class PreviewPDFActivity
        extends BaseActivity2 {
    static final g[] $$delegatedProperties = {(g) s.a(new q(s.a(PreviewPDFActivity.class), "pdfUri", "getPdfUri()Ljava/lang/String;"))};
    public static final PreviewPDFActivity.Companion Companion = new PreviewPDFActivity.Companion(null);

    // Resolved lazily from the launching intent.
    private final d_2 pdfUriLazy = e_2.a((a.e.a.a_2) new PdfUriProvider());

    private final String getPdfUri() {
        d_2 pdfUriLazy = this.pdfUriLazy;
        g property = $$delegatedProperties[0];
        return (String) pdfUriLazy.a();
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_pdfview);
    }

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
        j.b(contentView, "contentView");
        super.onContentReady(contentView, intent);
        n.a(contentView, R.color.list_divider);
        PDFView pdfView = (PDFView) findCachedViewById(R.id.pdf_view);
        j.a(pdfView, "pdf_view");
        n.a((View) pdfView, R.color.list_divider);
        ((PDFView) findCachedViewById(R.id.pdf_view)).a(Uri.parse(getPdfUri())).a(0).a(true).b(l.a(this, 8)).a();
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(a.e.b.g marker) {
            this();
        }

        public final Intent createIntent(Context context, Uri pdfUri) {
            j.b(context, "context");
            j.b(pdfUri, "pdfUri");
            return (org.a.a.b.a_2.a(context, PreviewPDFActivity.class,
                    new g_2[]{i_2.a(ExtraKeys.instance.getItem(), pdfUri.toString())}));
        }

    }



    final class PdfUriProvider
            extends k
            implements a.e.a.a_2 {
        PdfUriProvider() {
            super(0);
        }

        @Override
        public Object a() {
            return (getPdfUri());
        }

        public final String getPdfUri() {
            return getIntent().getStringExtra(ExtraKeys.instance.getItem());
        }
    }
}
