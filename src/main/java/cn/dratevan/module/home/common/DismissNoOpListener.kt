/*
 * Dialog dismiss callback, usable as a function value, that does nothing.
 */
package cn.dratevan.module.home.common

import android.content.DialogInterface

internal object DismissNoOpListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // no op
    }
}
