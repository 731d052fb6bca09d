/*
 * Shows the document library in directory-picking mode and returns the chosen directory to the
 * caller. isDirOnly switches the base screen to directories, and the adapter renders each File
 * row. Each directory change or selection invalidates the options menu, so onCreateOptionsMenu
 * rebuilds it with only the OK item, shown unless isOkMenuHidden says otherwise. Pressing OK puts
 * getCurrentDir into the result intent under the ExtraKeys item key and finishes. The screen title
 * comes from an intent extra that is read lazily on first use in onCreate.
 */
package cn.dratevan.module.personal.doclib;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.view.ViewKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 只能选择文件夹的文档库界面
 */
public final class DocLibChooseDirActivity extends DocLibActivity {
    /**
     * Views found by id, created on first lookup. A missing view is stored as null, so later
     * lookups of that id search the hierarchy again.
     */
    private HashMap viewCache;
    /**
     * Holds the title extra once it has been read. It is built in the constructor but evaluated
     * only when getActionTitle is first called.
     */
    private final Lazy actionTitleLazy;
    /**
     * Property descriptor for actionTitle, filled at index 0 by the static initializer.
     */
    static final KProperty[] $$delegatedProperties;

    private final String getActionTitle() {
        Lazy delegate = this.actionTitleLazy;
        KProperty property = $$delegatedProperties[0];
        return (String)delegate.getValue();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected boolean isDirOnly() {
        return true;
    }

    @Override
    protected void onDirChanged(File dir) {
        Intrinsics.checkParameterIsNotNull(dir, "dir");
        super.onDirChanged(dir);
        this.invalidateOptionsMenu();
    }

    @Override
    protected void onDirSelected(File dirTo) {
        Intrinsics.checkParameterIsNotNull(dirTo, "dirTo");
        super.onDirSelected(dirTo);
        this.invalidateOptionsMenu();
    }

    @Override
    protected BaseQuickAdapter<File, ? extends BaseViewHolder> createAdapter() {
        return (BaseQuickAdapter)(new BaseQuickAdapter(cn.dratevan.R.layout.item_doc_lib) {
            @Override
            public void convert(BaseViewHolder helper, Object item) {
                    // Items arrive as Object from the raw adapter type and are cast to File here;
                    // any non-File item fails the cast.
                    bindFileItem(helper, (File) item);
            }

            protected void bindFileItem(BaseViewHolder helper, File item) {
                Intrinsics.checkParameterIsNotNull(helper, "helper");
                Intrinsics.checkParameterIsNotNull(item, "item");
                View itemView = helper.itemView;
                TextView titleView = (TextView) itemView.findViewById(cn.dratevan.R.id.doc_lib_title);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "doc_lib_title");
                titleView.setText((CharSequence) item.getName());
                TextView countView = (TextView) itemView.findViewById(cn.dratevan.R.id.doc_lib_count);
                Intrinsics.checkExpressionValueIsNotNull(countView, "doc_lib_count");
                // The count label is hidden on every row, and the enter arrow shows only for
                // directories, so a plain file row shows neither.
                ViewKt.setVisibleIf((View) countView, false);
                ImageView arrowView = (ImageView) itemView.findViewById(cn.dratevan.R.id.doc_lib_enter_arrow);
                Intrinsics.checkExpressionValueIsNotNull(arrowView, "doc_lib_enter_arrow");
                ViewKt.setVisibleIf((View) arrowView, item.isDirectory());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lazy title is read here rather than in the constructor because the activity has its
        // launching intent only by the time onCreate runs.
        this.setTitle((CharSequence)this.getActionTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = super.onCreateOptionsMenu(menu);
        if (menu != null) {
            // Drops whatever the base class inflated, so menu_ok is the only possible entry.
            menu.clear();
        }

        if (!this.isOkMenuHidden()) {
            this.getMenuInflater().inflate(cn.dratevan.R.menu.menu_ok, menu);
        }

        return handled;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == cn.dratevan.R.id.menu_ok) {
            // The intent only carries the current directory back to the caller through setResult;
            // its target class plays no part in that delivery.
            this.setResult(RESULT_OK, AnkoInternals.createIntent(this, DocLibChooseDirActivity.class, new Pair[]{new Pair(ExtraKeys.instance.getItem(), this.getCurrentDir())}));
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    static {
        PropertyReference1 reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DocLibChooseDirActivity.class), "actionTitle", "getActionTitle()Ljava/lang/String;");
        $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(reference)};
    }

    public DocLibChooseDirActivity() {
        // Lazily reads the screen title passed in with the launching intent
        final class ActionTitleReader extends Lambda implements Function0 {
            ActionTitleReader() {
                super(0);
            }

            public final String readActionTitle() {
                return DocLibChooseDirActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getTitle());
            }

            @Override
            public Object invoke() {
                return this.readActionTitle();
            }
        }
        this.actionTitleLazy = LazyKt.lazy((Function0)(new ActionTitleReader()));
    }
}
