/*
 * Kotlin extensions for views: visibility toggles, wrapping a view in a new group, moving the
 * cursor, and Glide image loading with an error drawable.
 */
@file:JvmName("ViewKt")
package com.calnolor.framework.core.view

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.calnolor.framework.core.R
import com.bumptech.glide.Glide

/**
 * The cast throws if the view has no parent or the parent is not a View.
 */
val View.parentView get() = parent as View

/**
 * 把这个 View 放进一个 ViewGroup 里
 */
fun View.moveIntoGroup(nestGroup: ViewGroup) {
    val group = parent as ViewGroup
    // The index is read before removal, so the wrapper takes the view's old slot. A child at index
    // 2 leaves a wrapper at index 2.
    val index = group.indexOfChild(this)
    // 视图迁移
    group.removeView(this)
    // The same layoutParams object is passed to both the inner and the outer addView calls.
    nestGroup.addView(this, layoutParams)
    group.addView(nestGroup, index, layoutParams)
}

/**
 * 根据条件设置Gone
 */
infix fun View.setGoneIf(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * 根据条件设置Visible
 */
fun View.setVisibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 根据条件设置Invisible
 */
fun View.setInvisibleIf(invisible: Boolean) {
    // INVISIBLE keeps the view's layout space, unlike GONE in the two helpers above.
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * 设置文本并将指针指到文本最后
 */
infix fun EditText.setTextAndSelectEnd(text: String) {
    setText(text)
    // The length is read after setText, so "abc" puts the cursor at 3.
    setSelection(this.text.length)
}

/**
 * 从Uri中加载一个图片，如果失败使用默认图片代替。
 */
fun ImageView.loadImageFromUri(imagePath: Uri?) {
    // If the load fails, img_image_error is shown instead.
    Glide.with(context).load(imagePath).error(R.drawable.img_image_error).into(this)
}

/**
 * 从Path中加载一个图片，如果失败使用默认图片代替。
 */
fun ImageView.loadImageFromPath(imagePath: String?) {
    Glide.with(context).load(imagePath).error(R.drawable.img_image_error).into(this)
}
