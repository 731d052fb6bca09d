/*
 * Shows a single-page, sectioned list of money transactions from a MoneyDetailVModel that is
 * created on first use and passed to BaseListActivity through getViewModel. The section adapter
 * starts empty and renders header rows with layout_list_section and transaction rows with
 * item_money_detail. Each transaction row shows a description, a formatted time and a signed
 * amount. The amount's text and colour depend on whether the parsed value is negative.
 */
package cn.dratevan.module.personal.wallet;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.common.DateFormats;
import cn.dratevan.entity.SimpleSection;
import cn.dratevan.module.personal.vmodel.MoneyDetailVModel;

import com.calnolor.framework.core.activity.BaseListActivity;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.HashMap;

import org.jetbrains.anko.Sdk25PropertiesKt;

public final class MoneyDetailActivity extends BaseListActivity<SimpleSection> {
    /**
     * Id-to-view cache filled by findCachedViewById; it stays null until the first lookup.
     */
    private HashMap _$_findViewCache;

    // View model is created on first access
    private final Lazy moneyDetailVModelLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return ViewModelProviders.of(MoneyDetailActivity.this).get(MoneyDetailVModel.class);
        }
    });

    protected MoneyDetailVModel getMoneyDetailVModel() {
        return (MoneyDetailVModel) moneyDetailVModelLazy.getValue();
    }

    @Override
    public View findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A miss falls back to findViewById, and the result is stored under the same id.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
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
    public ListVModel getViewModel() {
        return getMoneyDetailVModel();
    }

    @Override
    protected BaseQuickAdapter<SimpleSection, ? extends BaseViewHolder> createAdapter() {
        // The row layout is the first argument and the section header layout the second; the
        // initial data is an empty list.
        return new BaseSectionQuickAdapter(R.layout.item_money_detail, R.layout.layout_list_section, CollectionsKt.emptyList()) {

            // Unparsable amounts are shown as zero
            private final float parseAmount(String amount) {
                try {
                    return Float.parseFloat(amount);
                } catch (Exception ignore) {
                    return 0f;
                }
            }

            protected void convertSectionHeader(BaseViewHolder helper, SimpleSection item) {
                // Header rows show only the section's header text.
                helper.setText(R.id.list_section, item.header);
            }

            @SuppressLint("SetTextI18n")
            protected void convertItem(BaseViewHolder helper, SimpleSection item) {
                View itemView = helper.itemView;
                TextView textView = (TextView) itemView.findViewById(R.id.money_detail_trans_desc);
                textView.setText(item.t.getDescription());
                textView = (TextView) itemView.findViewById(R.id.money_detail_time);
                textView.setText(DateFormats.formatChineseDate(item.t.getTime()));
                // Negative amounts keep their own minus sign and use color99; zero and positive
                // amounts get a plus prefix and orange. Float concatenation always prints a
                // decimal, so -3 shows as -3.0 and 12 as +12.0.
                float amount = parseAmount(item.t.getAmount());
                if (amount < 0) {
                    textView = (TextView) itemView.findViewById(R.id.money_detail_trans_amount);
                    textView.setText(amount + "");
                    textView = (TextView) itemView.findViewById(R.id.money_detail_trans_amount);
                    Sdk25PropertiesKt.setTextColor(textView, ContextCompat.getColor(itemView.getContext(), R.color.color99));
                } else {
                    textView = (TextView) itemView.findViewById(R.id.money_detail_trans_amount);
                    textView.setText("+" + amount);
                    textView = (TextView) itemView.findViewById(R.id.money_detail_trans_amount);
                    Sdk25PropertiesKt.setTextColor(textView, ContextCompat.getColor(itemView.getContext(), R.color.orange));
                }
            }

            @Override
            public void convert(BaseViewHolder holder, Object o) {
                convertItem(holder, (SimpleSection) o);
            }

            @Override
            public void convertHead(BaseViewHolder holder, SectionEntity entity) {
                convertSectionHeader(holder, (SimpleSection) entity);
            }
        };
    }
}
