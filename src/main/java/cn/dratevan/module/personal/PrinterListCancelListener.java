/*
 * Does nothing when a dialog is cancelled: the shared INSTANCE is a one-argument function whose
 * invoke only rejects a null DialogInterface and returns Unit.
 */
package cn.dratevan.module.personal;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrinterListCancelListener extends Lambda implements Function1 {
    public static final PrinterListCancelListener INSTANCE = new PrinterListCancelListener();

    PrinterListCancelListener() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Casts the generic argument, so a value that is not a DialogInterface throws
        // ClassCastException before the null check runs.
        invoke((DialogInterface) o);
        return Unit.INSTANCE;
    }

    public final void invoke(DialogInterface it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
