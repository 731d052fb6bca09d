/*
 * A shared one-argument Kotlin function for dialog callbacks that only checks that its
 * DialogInterface argument is non-null and returns Unit.
 */
package cn.dratevan.module.home.order;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.DialogInterface;

final class OrderDetailNoOpDialogClickE extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
        public static final OrderDetailNoOpDialogClickE INSTANCE = new OrderDetailNoOpDialogClickE();

        OrderDetailNoOpDialogClickE() {
            // The argument 1 gives the Lambda's arity, matching Function1.
            super(1);
        }

        @Override
        public Unit invoke(DialogInterface o) {
            handleClick(o);
            return Unit.INSTANCE;
        }

        public final void handleClick(DialogInterface it) {
            // This throws if Kotlin code passes null; otherwise the click is ignored.
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }
