/*
 * Shows a single-page, sectioned list of points changes from a PointDetailVModel that is created
 * on first use and given to BaseListActivity through getViewModel. The section adapter begins
 * empty and renders headers with layout_list_section and entries with item_points_detail. Each
 * entry shows a type description, a formatted creation time and a point count with a sign. The
 * count's colour depends on whether it is negative.
 */
package cn.dratevan.module.personal.wallet;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.common.DateFormats;
import cn.dratevan.entity.ListSection;
import cn.dratevan.module.personal.vmodel.PointDetailVModel;

import com.calnolor.framework.core.activity.BaseListActivity;
import com.calnolor.framework.core.vmodel.ListVModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.HashMap;

import org.jetbrains.anko.Sdk25PropertiesKt;

public final class PointsDetailActivity extends BaseListActivity<ListSection> {
    private HashMap _$_findViewCache;

    // View model is created on first access
    private final Lazy pointDetailVModelLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return ViewModelProviders.of(PointsDetailActivity.this).get(PointDetailVModel.class);
        }
    });

    protected PointDetailVModel getPointDetailVModel() {
        return (PointDetailVModel) pointDetailVModelLazy.getValue();
    }

    /**
     * The map is created on the first lookup; a miss falls back to findViewById and stores the
     * result under that id.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load-more is disabled first, then the base class's retry hook is invoked once at
        // creation.
        setLoadMoreEnabled(false);
        onStateRetry();
    }

    @Override
    public ListVModel getViewModel() {
        return getPointDetailVModel();
    }

    @Override
    protected BaseQuickAdapter<ListSection, ? extends BaseViewHolder> createAdapter() {
        // The item layout comes first and the section header layout second; the initial data is an
        // empty list.
        return new BaseSectionQuickAdapter(R.layout.item_points_detail, R.layout.layout_list_section, CollectionsKt.emptyList()) {
            protected void convertSectionHeader(BaseViewHolder helper, ListSection item) {
                // Header rows show only the section's header text.
                helper.setText(R.id.list_section, item.header);
            }

            protected void convertItem(BaseViewHolder helper, ListSection item) {
                View itemView = helper.itemView;
                TextView textView = (TextView) itemView.findViewById(R.id.point_detail_desc);
                textView.setText(item.t.getTypeDesc());
                textView = (TextView) itemView.findViewById(R.id.point_detail_create_time);
                textView.setText(DateFormats.formatChineseDate(item.t.getCreateTime()));
                textView = (TextView) itemView.findViewById(R.id.point_detail_points);
                // This unsigned text is replaced in both branches below, which add the sign and
                // the colour.
                textView.setText(item.t.getPoints() + "");
                int points = item.t.getPoints();
                // Negative counts keep their minus sign and use color99; zero and positive counts
                // get a plus prefix and orange. For example, -20 shows as -20, 0 as +0 and 15 as
                // +15.
                if (points < 0) {
                    textView = (TextView) itemView.findViewById(R.id.point_detail_points);
                    textView.setText(points + "");
                    textView = (TextView) itemView.findViewById(R.id.point_detail_points);
                    Sdk25PropertiesKt.setTextColor(textView, ContextCompat.getColor(itemView.getContext(), R.color.color99));
                } else {
                    textView = (TextView) itemView.findViewById(R.id.point_detail_points);
                    textView.setText("+" + points);
                    textView = (TextView) itemView.findViewById(R.id.point_detail_points);
                    Sdk25PropertiesKt.setTextColor(textView, ContextCompat.getColor(itemView.getContext(), R.color.orange));
                }
            }

            @Override
            public void convert(BaseViewHolder holder, Object o) {
                convertItem(holder, (ListSection) o);
            }

            @Override
            public void convertHead(BaseViewHolder holder, SectionEntity entity) {
                convertSectionHeader(holder, (ListSection) entity);
            }
        };
    }
}
