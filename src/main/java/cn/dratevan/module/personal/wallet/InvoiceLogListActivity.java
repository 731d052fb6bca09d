/*
 * Shows a single-page list of invoice log entries and opens an entry's detail screen when it is
 * tapped. The data comes from an InvoiceLogVModel that is created on first use and handed to
 * BaseListActivity through getViewModel. onCreate turns paging off and calls the retry hook once.
 * The anonymous adapter binds each InvoiceLog to an item_invoice_log row, and item clicks read the
 * tapped entry back from that adapter.
 */
package cn.dratevan.module.personal.wallet;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.model2.InvoiceLog;
import cn.dratevan.module.personal.vmodel.InvoiceLogVModel;

import com.calnolor.framework.core.activity.BaseListActivity;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public final class InvoiceLogListActivity extends BaseListActivity<InvoiceLog> {

    // View model is created on first access
    private final Lazy invoiceLogVModelLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return ViewModelProviders.of(InvoiceLogListActivity.this).get(InvoiceLogVModel.class);
        }
    });

    protected InvoiceLogVModel getInvoiceLogVModel() {
        return (InvoiceLogVModel) invoiceLogVModelLazy.getValue();
    }

    private HashMap _$_findViewCache;

    /**
     * The map is created on the first lookup; a miss falls back to findViewById and stores the
     * result under that id for the next call.
     */
    @Override
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onItemClick2(BaseQuickAdapter<InvoiceLog, ? super BaseViewHolder> baseQuickAdapter, View view, int position) {
        super.onItemClick2(baseQuickAdapter, view, position);
        // The base handler runs first. A null item at this position throws a NullPointerException
        // before any navigation; otherwise the entry's id is passed to the detail screen.
        Object obj = baseQuickAdapter.getItem(position);
        if (obj == null) {
            Intrinsics.throwNpe();
        }

                ActivityNavigator.INSTANCE.openInvoiceLogDetail(this, ((InvoiceLog) obj).getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load-more is disabled first, then the base class's retry hook is invoked once at
        // creation.
        setLoadMoreEnabled(false);
        onStateRetry();
    }

    @Override
    public com.calnolor.framework.core.vmodel.ListVModel getViewModel() {
        return getInvoiceLogVModel();
    }

    @Override
    protected BaseQuickAdapter<InvoiceLog, ? extends BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<InvoiceLog, BaseViewHolder>(R.layout.item_invoice_log) {
            @SuppressLint("SetTextI18n")
            protected void convertItem(BaseViewHolder helper, InvoiceLog item) {
                View itemView = helper.itemView;
                TextView textView = (TextView) itemView.findViewById(R.id.invoice_log_create_time);
                textView.setText(item.getCreateTime());
                textView = (TextView) itemView.findViewById(R.id.invoice_log_title);
                textView.setText(item.getTitle());
                textView = (TextView) itemView.findViewById(R.id.invoice_log_invoice_amount);
                // The amount is joined to the unit suffix, so 120 shows as 120 followed by the
                // suffix. Status 1 selects the first label, and every other status, such as 0 or
                // 2, selects the second.
                textView.setText(item.getInvoiceAmount() + "元");
                textView = (TextView) itemView.findViewById(R.id.invoice_log_status);
                textView.setText(item.getStatus() == 1 ? "已开票" : "待开票");
            }

            @Override
            public void convert(BaseViewHolder helper, InvoiceLog item) {
                convertItem(helper, item);
            }
        };
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // An empty list means this override adds no dividers or other decorations to the
        // RecyclerView.
        return CollectionsKt.emptyList();
    }
}
