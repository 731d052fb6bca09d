/*
 * Confirmation screen for printing documents, built on BasePrintActivity. It supplies a list
 * adapter whose rows are bound by DocPrintVHolder, sends row button clicks to delete or preview,
 * and passes row edits from each holder's change listener to onItemChanged. Starting a print opens
 * the document-print screen for a result under one fixed request code. When that screen returns
 * RESULT_OK with the same code, onStateRetry reloads this screen, and the request code is read
 * through a static accessor on Companion.
 */
package cn.dratevan.module.home.docprint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.model2.PrintList.CartItem;
import cn.dratevan.module.home.common.BasePrintActivity;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.module.home.docprint.vholder.DocPrintVHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 文档打印确认
 */
public class DocPrintConfirmActivity extends BasePrintActivity {
    /**
     * Fixed to DOC and returned by getType, so the base class always treats this screen as a
     * document print.
     */
    private final PrintType type = PrintType.DOC;
    public static final Companion companion = new Companion(null);
    /**
     * onStartPrint and onActivityResult both read this code through Companion, so the reload after
     * printing depends on the two sides reading the same value.
     */
    private static int requestCode = 4081;
    private HashMap viewCache;

    /**
     * The cache is built on first lookup and keyed by boxed view id. If findViewById finds
     * nothing, the stored null reads as missing, so the lookup is tried again on the next call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        super.onContentReady(contentView, intent);
    }

    /**
     * 列表项目的子控件被点击的事件
     *
     * @param adapter  文档打印确认列表的适配器
     * @param view     当前点击的子控件
     * @param position 列表下标位置
     */
    @Override
    public void onItemChildClicked(BaseQuickAdapter<CartItem, ? super BaseViewHolder> adapter, View view, int position) {
        // The base class handles the click first, then this override acts on the delete and
        // preview buttons.
        super.onItemChildClicked(adapter, view, position);
        Object entry = adapter.getItem(position);
        // A missing item at the clicked position throws a NullPointerException instead of passing
        // null on to delete or preview.
        if (entry == null) {
            Intrinsics.throwNpe();
        }

        CartItem item = (CartItem) entry;
        // Ids other than the delete and preview buttons reach the empty default and are ignored.
        switch (view.getId()) {
            case cn.dratevan.R.id.doc_print_delete_action:
                this.deleteItem(item);
                return;
            case cn.dratevan.R.id.doc_print_preview_action:
                this.previewItem(item);
                return;
            default:
        }
    }

    @Override
    public PrintType getType() {
        return this.type;
    }

    @Override
    protected void onStartPrint() {
        super.onStartPrint();
        // Opens the print screen with the shared request code so that its result can be recognised
        // in onActivityResult.
        ActivityNavigator.INSTANCE.openDocPrintForResult(this, DocPrintConfirmActivity.Companion.getRequestCodeFrom(companion));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold: a result for any other request, or a cancelled print, does not
        // trigger the reload.
        if (requestCode == DocPrintConfirmActivity.Companion.getRequestCodeFrom(companion) && resultCode == RESULT_OK) {
            this.onStateRetry();
        }

    }

    @Override
    protected BaseQuickAdapter<CartItem, ? extends BaseViewHolder> createAdapter() {
        // Each row uses the item_print_confirm_doc layout, and all binding is delegated to
        // DocPrintVHolder.bind.
        return (BaseQuickAdapter) (new BaseQuickAdapter<CartItem, DocPrintVHolder>(cn.dratevan.R.layout.item_print_confirm_doc) {
            @SuppressLint({"SetTextI18n"})
            protected void convertItem(DocPrintVHolder helper, CartItem item) {
                helper.bind(item);
            }

            protected DocPrintVHolder createItemHolder(ViewGroup group, int viewType) {
                // This calls the library's own onCreateDefViewHolder, not the override below. The
                // override routes here, so calling it instead would recurse without end.
                final DocPrintVHolder helper = super.onCreateDefViewHolder(group, viewType);
                // Adapts a two-argument Kotlin function so the holder can report a row change as a
                // position and a CartItem.
                final class ChangeCallback extends Lambda implements Function2 {
                    ChangeCallback() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object position, Object param) {
                        // The generic entry point unboxes the position and casts the item before
                        // delegating to the typed overload.
                        this.invoke(((Number) position).intValue(), (CartItem) param);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int position, CartItem param) {
                        DocPrintConfirmActivity.dispatchItemAction(DocPrintConfirmActivity.this, position, param);
                    }
                }

                // The listener is attached once per holder, when it is created, so recycled
                // holders keep reporting changes through it.
                helper.setChangeListener((Function2) (new ChangeCallback()));
                return helper;
            }

            @Override
            public DocPrintVHolder onCreateDefViewHolder(ViewGroup group, int viewType) {
                return this.createItemHolder(group, viewType);
            }

            @Override
            public void convert(DocPrintVHolder holder, CartItem item) {
                this.convertItem(holder, item);
            }
        });
    }

    /**
     * Static bridge that lets the nested callback class call the activity's onItemChanged.
     */
    public static final void dispatchItemAction(DocPrintConfirmActivity activity, int position, CartItem item) {
        activity.onItemChanged(position, item);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final int getRequestCode() {
            return DocPrintConfirmActivity.requestCode;
        }

        /**
         * Static accessor that exposes the private request code getter to the activity's methods.
         */
        public static final int getRequestCodeFrom(Companion companion) {
            return companion.getRequestCode();
        }
    }
}
