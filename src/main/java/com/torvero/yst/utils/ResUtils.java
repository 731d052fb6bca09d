/*
 * Looks up resource ids by name in the host package through getIdentifier, which returns 0 when no
 * resource of that name and type exists. Each typed getter only fixes the type.
 */
package com.torvero.yst.utils;

import android.content.Context;

/**
 * 按名称查找资源id（资源在宿主app的资源表中）
 */
public class ResUtils {

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	/** 宿主app的R中某类资源的类，如R$drawable */
	public static Class<?> getClassByName(Context context, String type, String name) throws ClassNotFoundException {
		// Builds the class name from the host package name and the type. A host whose R class
		// lives in a different package therefore throws ClassNotFoundException.
		return Class.forName(context.getPackageName() + ".R$" + type);
	}
}
