/*
 * Shows a bottom sheet that, on confirm, opens the reorder print confirmation screen matching an
 * order's print type and then finishes the host activity. The order id and type travel in the
 * fragment arguments written by Companion.newInstance and are read lazily on first use, so the
 * dialog has to be built through that factory. Views are found through a per-instance cache that
 * onDestroyView empties, so lookups after the view is recreated hit the new view. Cancel only
 * dismisses the sheet.
 */
package cn.dratevan.module.home.order.reorder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.module.home.common.PrintType;

import com.calnolor.framework.core.ExtraKeys;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReOrderPrintTipDialog extends BottomSheetDialogFragment {
    /**
     * Static holder for the factory method and the shared request code.
     */
    public static final Companion Companion = new Companion();

    /**
     * Passed as the request code by all four confirm-screen launches in the click handler.
     */
    private static int requestCode = 241;

    /**
     * Resolved on the first getOrderId call and cached for the fragment's lifetime; a fragment
     * created without arguments throws NullPointerException here, while a bundle lacking the id
     * key yields null.
     */
    private final Lazy orderIdDelegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public String invoke() {
            return readOrderId();
        }

        private String readOrderId() {
            Bundle arguments = getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }
            return arguments.getString(ExtraKeys.instance.getId());
        }

    });
    /**
     * Same lazy pattern as the id; a bundle lacking the type key yields -1.
     */
    private final Lazy orderTypeDelegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return readOrderType();
        }

        private int readOrderType() {
            Bundle arguments = getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }
            return arguments.getInt(ExtraKeys.instance.getType(), -1);
        }

    });

    private String getOrderId() {
        return ((String) orderIdDelegate.getValue());
    }

    /**
     * Lazy holds the boxed Integer, so it is unboxed here.
     */
    private int getOrderType() {
        return ((Number) orderTypeDelegate.getValue()).intValue();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_reorder_tip, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The view is already available through getView here, since onViewCreated runs after
        // onCreateView returned it.
        Button okButton = (Button) findCachedViewById(R.id.reorder_ok_action);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Example: a type equal to PrintType.PHOTO's code opens the photo confirm screen
                // with the shared request code and the stored order id; a type matching no branch
                // opens nothing.
                int type = getOrderType();

                if (PrintType.DOC.getCode() == type) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "requireActivity()");
                    ActivityNavigator.INSTANCE.openReOrderDocPrintConfirm(fragmentActivity, Companion.getRequestCode(), getOrderId());
                } else if (PrintType.PHOTO.getCode() == type) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "requireActivity()");
                    ActivityNavigator.INSTANCE.openReOrderPhotoPrintConfirm(fragmentActivity, Companion.getRequestCode(), getOrderId());
                } else if (PrintType.ID_PHOTO.getCode() == type) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "requireActivity()");
                    ActivityNavigator.INSTANCE.openReOrderIdPhotoPrintConfirm(fragmentActivity, Companion.getRequestCode(), getOrderId());
                } else if (PrintType.INVOICE.getCode() == type) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "requireActivity()");
                    ActivityNavigator.INSTANCE.openReOrderInvoicePrintConfirm(fragmentActivity, Companion.getRequestCode(), getOrderId());
                }

                // Runs after every branch, including when none matched, so the host activity
                // closes whether or not a confirm screen was started.
                requireActivity().finish();
            }

        });
        Button cancelButton = (Button) findCachedViewById(R.id.reorder_cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only hides the sheet; the host activity stays open.
                dismiss();
            }

        });
    }

    /**
     * Lazily creates the map, then returns a cached view or looks it up in the fragment's root and
     * stores it. Returns null without caching while the fragment has no view; an id not found
     * stores null, which reads as a miss, so it is looked up again next time.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so views of a destroyed hierarchy are never returned after the
     * fragment's view is recreated.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Keys are view ids, values the found views; null until the first lookup.
     */
    private HashMap viewCache;

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {

        }

        public final int getRequestCode() {
            return requestCode;
        }

        /**
         * Stores orderId and orderType under the same ExtraKeys id and type keys the lazy readers
         * use, so the values resolve when the confirm button is clicked.
         */
        @NotNull
        public static ReOrderPrintTipDialog newInstance(@NotNull String orderId, int orderType) {
            Intrinsics.checkParameterIsNotNull(orderId, "orderId");
            ReOrderPrintTipDialog dialog = new ReOrderPrintTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString(ExtraKeys.instance.getId(), orderId);
            bundle.putInt(ExtraKeys.instance.getType(), orderType);
            dialog.setArguments(bundle);
            return dialog;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
