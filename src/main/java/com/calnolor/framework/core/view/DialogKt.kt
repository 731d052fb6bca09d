/*
 * Extension helpers for dialogs and the status bar. The loading dialog is built from the
 * dialog_loading layout and cannot be dismissed by touching outside it. Nothing here calls show(),
 * so the dialog is returned unshown unless the block shows it.
 */
@file:JvmName("DialogKt")
package com.calnolor.framework.core.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.calnolor.framework.core.R
import com.jaeger.library.StatusBarUtil

/**
 * 友好的 Loading Dialog
 */
fun Context.showLoadingDialog(msg: String, block: ((Dialog) -> Unit)?) =
        AppCompatDialog(this).apply {
            setCanceledOnTouchOutside(false)
            // The window feature must be requested before setContentView below, or Android rejects
            // it.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            val contentView = layoutInflater.inflate(R.layout.dialog_loading, null)
            (contentView.findViewById<View>(R.id.dialog_loading_message) as TextView).let {
                // An empty message hides its TextView entirely.
                it.setGoneIf(msg.isEmpty())
                it.text = msg
            }
            setContentView(contentView)
            // The block runs after the content is set, so callers can adjust or show the finished
            // dialog.
            block?.invoke(this)
        }

/**
 * 沉浸式状态栏
 */
fun Activity.setStatusBarColor(color: Int) =
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, color), 100)
