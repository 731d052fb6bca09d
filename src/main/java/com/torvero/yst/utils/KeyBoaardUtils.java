/*
 * Hides, shows and checks the soft keyboard of an Activity through InputMethodManager, and
 * swallows any exception these calls throw.
 */
package com.torvero.yst.utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * @function 输入法相关 判断是否显示，及隐藏或者显示
 *         异常时直接返回，防止空指针错误
 */
public class KeyBoaardUtils {

	/** 隐藏输入法 */
	public static void hideKeyBoard(Activity activity) {
		// getCurrentFocus() is null when no view has focus, and the exception that follows is
		// caught so the method just returns.
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			return;
		}

	}

	/** 显示输入法 */
	public static void showKeyBoard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
			// toggleSoftInput flips the keyboard's current state rather than forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	/** 判断 activity 是否显示 虚拟键 */
	public static boolean isShowKeyBoard(Activity activity) {
		// This only checks that the window's decor view has been created.
		return activity.getWindow().peekDecorView() != null;
	}
}
