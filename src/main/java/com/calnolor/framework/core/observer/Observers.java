/*
 * Builds observers that show the progress of a stream in a UI element: a pull-to-refresh spinner,
 * a list adapter's load-more footer, a modal loading dialog, or a state layout that switches
 * between loading, content, empty and error. All four observers extend DefaultObserver, and every
 * override calls the super method first, then drives its view from onStart, onNext, onError or
 * onComplete. Values reaching onNext are checked by type: a Result carries a success flag, a
 * status and a message, and a List is judged empty or not. Errors appear as text from the shared
 * toErrorMessage.
 */
package com.calnolor.framework.core.observer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.Toast;

import com.calnolor.framework.core.view.DialogKt;
import com.calnolor.view.statelayout.StateLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.anko.ToastsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public final class Observers {
    /**
     * The one shared factory; instance points at the same object, so either name reaches the same
     * methods.
     */
    public static final Observers.Factory Companion = new Observers.Factory((DefaultConstructorMarker) null);
    public static final Observers.Factory instance = Companion;

    /**
     * Shorthand for a dialog observer with an empty message, showMsg true and no cancel callback.
     */
    public static DefaultObserver createDialogObserver(Context context) {
        return Companion.createDialogObserver(context, "", true, null);
    }

    /**
     * Same defaults as above, but the loading dialog shows the given message.
     */
    public static DefaultObserver createDialogObserver(Context context, String msg) {
        return Companion.createDialogObserver(context, msg, true, null);
    }

    /**
     * Keeps no state of its own, so the single Companion instance can serve every caller.
     */
    public static final class Factory {
        // Default-argument entry: mask bit 2 marks showMsg as omitted (defaults to true)
        public static Observer createRefreshObserver$default(Factory factory, SwipeRefreshLayout refreshLayout, boolean showMsg, int mask, Object marker) {
            // For example, mask 0 keeps the caller's showMsg, while mask 2 makes it true even if
            // false was passed.
            return factory.createRefreshObserver(refreshLayout, (mask & 2) != 0 ? true : showMsg);
        }

        // Default-argument entry: mask bits 2, 4 and 8 mark msg, showMsg and onCancel as omitted
        public static DefaultObserver createDialogObserver$default(Factory factory, Context context, String msg, boolean showMsg, Function1 onCancel, int mask, Object marker) {
            // For example, mask 6 sets bits 2 and 4, so msg becomes "" and showMsg true, while
            // onCancel is kept as passed.
            return factory.createDialogObserver(context, (mask & 2) != 0 ? "" : msg, (mask & 4) != 0 ? true : showMsg, (mask & 8) != 0 ? (Function1) null : onCancel);
        }

        @NotNull
        public final Observer createRefreshObserver(@NotNull SwipeRefreshLayout refreshLayout, boolean showMsg) {
            // Throws at once on a null layout, before any observer is created.
            Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
            return (Observer) (new Observers.Factory.RefreshObserver(refreshLayout, showMsg));
        }

        @NotNull
        public final Observer createLoadMoreObserver(@NotNull BaseQuickAdapter<?, ? extends BaseViewHolder> adapter) {
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            return (Observer) (new Observers.Factory.LoadMoreObserver(adapter));
        }

        @NotNull
        public final DefaultObserver createDialogObserver(@NotNull Context context, @NotNull String msg, boolean showMsg, @Nullable Function1<? super DialogInterface, Unit> onCancel) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            // Building the observer already calls DialogKt.showLoadingDialog with this context and
            // msg, so the dialog exists before the stream starts.
            return (DefaultObserver) (new Observers.Factory.DialogObserver(showMsg, context, msg, onCancel));
        }


        @NotNull
        public final DefaultObserver createStateObserver(@NotNull StateLayoutHelper helper) {
            Intrinsics.checkParameterIsNotNull(helper, "helper");
            return (DefaultObserver) (new Observers.Factory.StateObserver(helper));
        }

        private final String toErrorMessage(@NotNull Throwable throwable) {
            // Uses the message when it is non-null and non-empty, otherwise the full stack trace.
            // An exception with a null message, for example, still yields readable text.
            return !(throwable.getMessage() != null && throwable.getMessage().length() > 0) ? Log.getStackTraceString(throwable) : throwable.getMessage();
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Ties a loading dialog to one subscription and reports failures by toast.
         */
        public static final class DialogObserver extends DefaultObserver {
            final boolean showMsg;
            final Context context;
            final String msg;
            final Function1 onCancel;
            /**
             * Created once in the constructor; it is shown in onStart and dismissed in onComplete.
             */
            @NotNull
            private final Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                this.dialog.show();
            }

            @Override
            public void onNext(Object t) {
                super.onNext(t);
                if (t != null) {
                    // A toast appears only for a failed Result when showMsg is set and the message
                    // is non-empty. A failed Result with msg "" shows nothing, and non-Result
                    // values are ignored.
                    if (t instanceof Result && this.showMsg && !((Result) t).isSuccess() && ((Result) t).getMsg() != null && (((Result) t).getMsg().length() > 0)) {
                        Context context = this.dialog.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "dialog.context");
                        ToastsKt.toast(context, (CharSequence) ((Result) t).getMsg());
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                super.onError(error);
                Context context = this.dialog.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "dialog.context");
                // Error text is shown for LENGTH_LONG whether or not showMsg is set.
                Toast.makeText(context, (CharSequence) Observers.Companion.toErrorMessage(error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                this.dialog.dismiss();
            }

            DialogObserver(final boolean showMsg, final Context context, final String msg, final Function1 onCancel) {
                this.showMsg = showMsg;
                this.context = context;
                this.msg = msg;
                this.onCancel = onCancel;

                // Callback passed to showLoadingDialog. It installs a cancel listener on the
                // dialog it receives, and that listener forwards the DialogInterface to onCancel.
                final class CancelSetup extends Lambda implements Function1 {
                    public final void invoke(@NotNull Dialog loadingDialog) {
                        Intrinsics.checkParameterIsNotNull(loadingDialog, "loadingDialog");
                        loadingDialog.setOnCancelListener((DialogInterface.OnCancelListener) (new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface d) {
                                // onCancel is read when the user cancels, so a null value just
                                // makes cancelling do nothing here.
                                if (DialogObserver.this.onCancel != null) {
                                    Function1 callback = DialogObserver.this.onCancel;
                                    Intrinsics.checkExpressionValueIsNotNull(d, "d");
                                    callback.invoke(d);
                                }

                            }
                        }));
                    }

                    CancelSetup() {
                        super(1);
                    }

                    /**
                     * Generic bridge for Function1: it casts the argument to Dialog, so any other
                     * type throws ClassCastException, and it returns Unit.
                     */
                    @Override
                    public Object invoke(Object dialog) {
                        this.invoke((Dialog) dialog);
                        return Unit.INSTANCE;
                    }
                }

                // dialog is assigned last; the listener reaches onCancel through
                // DialogObserver.this rather than through a copy.
                this.dialog = DialogKt.showLoadingDialog(context, msg, (Function1) (new CancelSetup()));
            }
        }

        /**
         * Maps stream events onto a StateLayoutHelper. Since onComplete is not overridden, the
         * layout keeps whatever state onNext or onError last set.
         */
        public static final class StateObserver extends DefaultObserver {
            @Override
            public void onStart() {
                super.onStart();
                this.helper.showLoading();
            }

            @Override
            public void onNext(Object t) {
                super.onNext(t);
                // A List picks between empty and content. An empty list shows the empty view, and
                // a one-item list shows content.
                if (t instanceof List) {
                    if (((List) t).isEmpty()) {
                        this.helper.showEmpty();
                    } else {
                        this.helper.showContent();
                    }
                } else if (t instanceof Result) {
                    // A negative status counts as an error. Status -1 shows the error view with
                    // the Result's message, while status 0 or above shows content; isSuccess is
                    // not consulted.
                    if (((Result) t).getStatus() < 0) {
                        this.helper.showError(((Result) t).getMsg());
                    } else {
                        this.helper.showContent();
                    }
                } else {
                    // Any other value, including null, shows content.
                    this.helper.showContent();
                }

            }

            @Override
            public void onError(@NotNull Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                super.onError(error);
                this.helper.showError(Observers.Companion.toErrorMessage(error));
            }

            StateObserver(StateLayoutHelper helper) {
                this.helper = helper;
            }

            private final StateLayoutHelper helper;
        }

        /**
         * Drives a list adapter's load-more footer; it does no work on start or completion.
         */
        public static final class LoadMoreObserver extends DefaultObserver {
            @Override
            public void onNext(Object t) {
                super.onNext(t);
                // Only List values change the footer; other values leave it as it is.
                if (t instanceof List) {
                    Collection items = (Collection) ((List) t);
                    if (items == null) {
                        items = (Collection) CollectionsKt.emptyList();
                    }

                    // A non-empty page ends this load as complete. An empty page, such as a
                    // zero-item list, calls loadMoreEnd instead.
                    if (!items.isEmpty()) {
                        this.adapter.loadMoreComplete();
                        return;
                    }

                    this.adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(@NotNull Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                super.onError(error);
                // A failure puts the footer into its failed state through loadMoreFail.
                this.adapter.loadMoreFail();
            }

            LoadMoreObserver(BaseQuickAdapter adapter) {
                this.adapter = adapter;
            }

            private final BaseQuickAdapter adapter;
        }

        /**
         * Turns the swipe refresh spinner on in onStart and off in onComplete.
         */
        public static final class RefreshObserver extends DefaultObserver {
            @Override
            public void onStart() {
                super.onStart();
                this.refreshLayout.setRefreshing(true);
            }

            @Override
            public void onNext(Object t) {
                super.onNext(t);
                if (t != null) {
                    // When showMsg is set, any failed Result is toasted with the Result's message
                    // as the text.
                    if (t instanceof Result && this.showMsg && !((Result) t).isSuccess()) {
                        Context context = this.refreshLayout.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "refreshLayout.context");
                        ToastsKt.toast(context, (CharSequence) ((Result) t).getMsg());
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                super.onError(error);
                Context context = this.refreshLayout.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "refreshLayout.context");
                // Error text is shown for LENGTH_LONG whether or not showMsg is set.
                Toast.makeText(context, (CharSequence) Observers.Companion.toErrorMessage(error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                this.refreshLayout.setRefreshing(false);
            }

            RefreshObserver(SwipeRefreshLayout refreshLayout, boolean showMsg) {
                this.refreshLayout = refreshLayout;
                this.showMsg = showMsg;
            }

            private final SwipeRefreshLayout refreshLayout;
            private final boolean showMsg;
        }

    }
}
