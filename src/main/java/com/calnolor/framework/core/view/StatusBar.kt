package com.calnolor.framework.core.view

import android.app.Activity

/**
 * 沉浸式状态栏（Java 与函数式调用）
 */
fun setStatusBarColor(activity: Activity, color: Int) = activity.setStatusBarColor(color)
