/*
 * Shared negative-button callback for the invite dialog in OtherPickupActivity. It takes an
 * untyped argument and casts it to DialogInterface, so any other type fails with
 * ClassCastException, and a null fails the runtime check.
 */
package cn.dratevan.module.home.order;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.DialogInterface;

final class OtherPickupCancelClick extends Lambda implements Function1 {
        public static final OtherPickupCancelClick INSTANCE = new OtherPickupCancelClick();

        OtherPickupCancelClick() {
            // Arity 1 matches the single argument that Function1 receives.
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            handleClick((DialogInterface) o);
            return Unit.INSTANCE;
        }

        public final void handleClick(DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }
