/*
 * Shows the document library in file-picking mode. Choosing a file puts it in the result intent
 * under the ExtraKeys item key and finishes the screen.
 */
package cn.dratevan.module.personal.doclib;

import android.view.Menu;
import android.view.View;

import com.calnolor.framework.core.ExtraKeys;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * 只能选择文件的文档库界面
 */
public final class DocLibChooseFilesActivity extends DocLibActivity {
    /**
     * Same lazy id-to-view cache as the directory picker; an id with no view is cached as null and
     * looked up again.
     */
    private HashMap viewCache;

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
    public void onItemClick(BaseQuickAdapter<File, ? super BaseViewHolder> adapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    protected void onFileSelected(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");

        this.setResult(RESULT_OK, AnkoInternals.createIntent(this, DocLibChooseFilesActivity.class, new Pair[]{new Pair(ExtraKeys.instance.getItem(), file)}));
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
