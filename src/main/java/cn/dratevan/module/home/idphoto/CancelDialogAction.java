/*
 * Single shared dialog callback taking one argument that does nothing with the dialog and returns
 * Unit to its Kotlin caller.
 */
package cn.dratevan.module.home.idphoto;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CancelDialogAction extends Lambda implements Function1 {
    public static final CancelDialogAction INSTANCE = new CancelDialogAction();

    CancelDialogAction() {
        // The 1 declares the lambda's arity.
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        this.invoke((DialogInterface) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(DialogInterface it) {
    }
}
