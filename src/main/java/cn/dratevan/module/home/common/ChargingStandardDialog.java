/*
 * Dialog fragment that shows the printing price list. Once the activity is created, it requests
 * print prices from the repository with a dialog observer bound to the host activity. It maps the
 * Result to a list, empty when absent, and writes one formatted line per entry into the content
 * text view. Views are found through a per-fragment id cache that is filled on demand and cleared
 * in onDestroyView, when the hierarchy it points into is gone. The close image dismisses the
 * dialog; instances come from Companion.newInstance.
 */
package cn.dratevan.module.home.common;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.PrintPrice;

import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public final class ChargingStandardDialog extends AppCompatDialogFragment
{
    /**
     * Maps view ids to views found under the fragment's root. It is created on first use and
     * emptied when the view is destroyed.
     */
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    // Frameless dialog that stays open on touches outside it.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = (Dialog)new AppCompatDialog(getContext(), R.style.Dialog_NoFrame);
        ((AppCompatDialog)dialog).setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns the cached view for the id, or looks it up under getView() and caches it. It returns
     * null without caching while no root view exists, e.g. before onCreateView or after
     * onDestroyView. An id that is not found is stored as null, so the next call searches for it
     * again.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null)
            this.viewCache.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Requested here, after onCreateView has produced the root, so the subscriber can later
        // find the content view through getCachedView.
        Observable result = BbysRepository.INSTANCE.getPrintPrices();
        Observers.Factory observers = Observers.instance;
        FragmentActivity activity = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // withCallback attaches a dialog observer tied to the host activity. The Result is then
        // mapped to a non-null list before the subscriber formats it.
        RxExtensionsKt.withCallback(result,
                (Observer) Observers.Factory.createDialogObserver$default(observers, (Context) activity, null, false,
                        null, 14, null)).map((io.reactivex.functions.Function) ChargingListMapper.INSTANCE).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<List<PrintPrice>>() {
            @Override
            public final void accept(List<PrintPrice> list) {
                ChargingStandardDialog.this.getView();
                TextView container = (TextView) ChargingStandardDialog.this.getCachedView(R.id.charging_standard_content);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(container, "charging_standard_content");
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(list, "");
                // Entries are joined with newlines; limit -1 means no truncation, so "..." is
                // never appended. Example: entries A4/0.5 and Color/1.0 give
                // "A4：0.5元\nColor：1.0元". An empty list sets the text to "".
                container.setText((CharSequence) CollectionsKt.joinToString((Iterable) list, (CharSequence) "\n", "", "", -1, "...",
                        (kotlin.jvm.functions.Function1) ChargingItemFormatter.INSTANCE));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_charging_standard, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so they are not reused with a later view hierarchy.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView() is already set here, since onViewCreated runs after onCreateView returns, so
        // the cache lookup finds the close image.
        ImageView imageView = (ImageView)getCachedView(R.id.dialog_close_action);
        imageView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // closes the dialog
                dismiss();
            }
        });
    }

    public static final class Companion
    {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Takes no arguments, so the dialog needs no bundle state to be recreated.
         */
        public static ChargingStandardDialog newInstance()
        {
            return new ChargingStandardDialog();
        }
    }
}
