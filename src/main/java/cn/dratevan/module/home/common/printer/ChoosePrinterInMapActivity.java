/*
 * Hosts the map-based printer picker screen: it gives the base activity the
 * activity_in_map_printer layout and leaves content setup to the base class, and it keeps a lazily
 * built map from view id to view for repeated lookups.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import cn.dratevan.R;

import com.calnolor.framework.core.activity.BaseActivity2;

import java.util.HashMap;

public final class ChoosePrinterInMapActivity extends BaseActivity2 {
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_map_printer;
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        // Only contentView is checked: a null contentView throws before base setup runs, while a
        // null intent is passed through unchanged.
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.onContentReady(contentView, intent);
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is built on first lookup. A stored null counts as a miss, so an id that
        // findViewById could not resolve is searched again on every call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
