/*
 * Draws a column of letters, each in an equal slice of the view's height, and reports the letter
 * under the finger. While a finger presses or drags, each newly entered letter reaches the
 * listener once. Any other action ends the gesture.
 */
package cn.dratevan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 竖排字母索引条: 按下或滑过某个字母时回调该字母
 */
class IndexerBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    var indexer: Array<String> = emptyArray()
        set(value) {
            field = value
            invalidate()
        }

    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * -1 means no letter is held. Resetting it after a gesture lets the next press report even the
     * same letter again.
     */
    private var touchingIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indexer.isEmpty()) return
        // The baseline sits half a text size below each slice's centre, which places the glyph
        // roughly in the middle of its slice.
        val cell = height.toFloat() / indexer.size
        indexer.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 + paint.textSize / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here lets the touch pass on when there is nothing to hit.
        if (indexer.isEmpty() || height == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Maps y to a slice. With height 260 and 26 letters, y=55 gives 55/260*26=5.5,
                // which is index 5. Touches above or below the bar clamp to the first or last
                // letter.
                val index = (event.y / height * indexer.size).toInt().coerceIn(0, indexer.size - 1)
                if (index != touchingIndex) {
                    touchingIndex = index
                    listener?.onTouchingLetterChanged(indexer[index])
                }
            }
            else -> touchingIndex = -1
        }
        return true
    }
}
