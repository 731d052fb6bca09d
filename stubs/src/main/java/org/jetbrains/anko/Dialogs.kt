// Stand-in for Anko 0.10 (org.jetbrains.anko, not served): only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

fun <D : DialogInterface> Context.alert(factory: AlertBuilderFactory<D>, init: AlertBuilder<D>.() -> Unit): AlertBuilder<D> =
        factory(this).apply { init() }
