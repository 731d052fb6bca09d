/*
 * Base for the printer picker lists. It turns off load-more paging and supplies
 * PrinterAddressAdapter with the item_printer_address row. On a row tap, it sets the tapped
 * printer as an OK result under the ExtraKeys item key and finishes the hosting activity.
 * Subclasses supply the list view model and decide when to reload. It also keeps its own
 * id-to-view cache, which onDestroyView clears.
 */
package cn.dratevan.module.home.common.printer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dratevan.R;
import cn.dratevan.model2.Printer;

import com.calnolor.framework.core.list.BaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public abstract class PrinterListFragment extends BaseListFragment<Printer> {
    private HashMap _$_findViewCache;

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.initView(contentView, savedInstanceState);
        // With load-more off, each reload fetches the whole list and nothing is appended when
        // scrolling.
        setLoadMoreEnabled(false);
    }

    @Override
    protected BaseQuickAdapter<Printer, ? super BaseViewHolder> createAdapter() {
        return new PrinterAddressAdapter(R.layout.item_printer_address);
    }

    @Override
    public void onItemClick3(BaseQuickAdapter<Printer, ? super BaseViewHolder> adapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onItemClick3(adapter, view, position);
        // A null item at the tapped position throws NullPointerException before any result is set.
        Printer it = (Printer) adapter.getItem(position);
        if (it == null) {
            Intrinsics.throwNpe();
        }
        FragmentActivity requireActivity = requireActivity();
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
        // The tapped printer becomes the extra of the result intent. setResult runs before finish
        // so the caller receives it.
        requireActivity.setResult(Activity.RESULT_OK, AnkoInternals.createIntent(requireActivity2, Activity.class, new Pair[]{kotlin.TuplesKt.to(com.calnolor.framework.core.ExtraKeys.instance.getItem(), it)}));
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // When getView() is null, nothing is cached and null is returned. A cached null is
        // searched again on the next call.
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
