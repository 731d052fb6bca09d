/*
 * Base activity that sets a layout named by getLayoutId, applies the status bar color and the
 * title, and replaces the action bar title with a centered two-line TextView. A title from the
 * intent extra goes through setTitle to onTitleChanged, which builds that view, and onPostCreate
 * then configures the action bar and attaches it. Each setContentView triggers onContentChanged,
 * which passes the first child of the content frame to onContentReady. Touches outside a focused
 * EditText hide the soft keyboard.
 */
package com.calnolor.framework.core.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.R
import com.calnolor.framework.core.view.setStatusBarColor
import org.jetbrains.anko.dip

open class BaseActivity2 : AppCompatActivity() {
    private var titleView: TextView? = null

    /**
     * Runs from onPostCreate. The custom title view is set only if a title has already created it,
     * and the 1dp elevation applies only on Lollipop and later.
     */
    protected open fun configureActionBar(supportActionBar: ActionBar) {
        supportActionBar.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayUseLogoEnabled(false)
            setDisplayShowHomeEnabled(true)
            drawerToggleDelegate?.apply { supportActionBar.setHomeAsUpIndicator(this.themeUpIndicator) }
            titleView?.apply { supportActionBar.setCustomView(this) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = this@BaseActivity2.dip(1).toFloat()
            }
        }
    }

    protected open fun onContentReady(contentView: View, intent: Intent?) {}

    /**
     * Subclasses can set this to false to keep the keyboard open after outside touches.
     */
    protected var hideKeyboardOnTouch = true

    /**
     * Builds the view once, styled with the theme action bar's titleTextStyle when one is defined
     * (0 means none). Later calls only swap its text.
     */
    private fun setTitleText(cs: CharSequence?) {
        if (titleView == null) {
            titleView = TextView(this).apply {
                val styledAttributes = obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0)
                val titleTextStyle = styledAttributes.getResourceId(R.styleable.ActionBar_titleTextStyle, 0)
                styledAttributes.recycle()
                if (titleTextStyle != 0) {
                    setTextAppearance(this@BaseActivity2, titleTextStyle)
                }
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            }
        }


        titleView?.text = cs
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN, and the event always continues to super, so the tap still
        // reaches its target.
        if (hideKeyboardOnTouch && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isOutsideEditText(v, ev)) {
                val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates, and the
     * edges count as outside. Example: a 300x50 field at (100, 200) spans x 100..400 and y
     * 200..250, so a touch at (150, 260) is outside and the method returns true. Any other focused
     * view returns false.
     */
    private fun isOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val left: Int
            val top: Int
            val right: Int
            val bottom: Int
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            left = location[0]
            top = location[1]
            bottom = top + v.height
            right = left + v.width
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * This fires after setContentView, so onContentReady sees the inflated root. The !! assumes
     * the content frame has a child.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        onContentReady((findViewById(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, intent)
    }

    open fun findCachedViewById(resId: Int): View? = findViewById(resId)

    /**
     * The default of -1 skips setContentView in onCreate, which leaves subclasses to set their own
     * content.
     */
    protected open fun getLayoutId() = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() > 0) setContentView(getLayoutId())
        setStatusBarColor(this, R.color.status_bar)
        // An empty title extra is ignored, so the activity keeps its own title.
        if (intent.hasExtra(ExtraKeys.instance.title)) {
            val title = intent?.getStringExtra(ExtraKeys.instance.title) ?: ""
            if (title.isNotEmpty()) setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val retVal: Boolean
        // The action bar up button acts like back, so any subclass back handling applies to it
        // too.
        retVal = when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return retVal
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.apply { configureActionBar(this) }
    }

    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        setTitleText(title)
    }
}
