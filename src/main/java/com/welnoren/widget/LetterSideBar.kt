/*
 * Draws A to Z evenly down its height and maps each touch's y position to a letter. When the
 * finger enters a new letter, it calls the listener and shows that letter in the optional overlay.
 * On lift or cancel it clears the highlight and hides the overlay. choose holds the highlighted
 * index, or -1 for none, and both drawing and touch handling use it.
 */
package com.welnoren.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The A-Z bar beside the city list: touching or sliding over a letter reports it to the listener
 * and shows it in the overlay until the finger lifts.
 */
class LetterSideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = ('A'..'Z').map { it.toString() }
    private var choose = -1
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) Color.parseColor("#2AA8FF") else Color.parseColor("#666666")
            // Each baseline sits three quarters of the way down its slot. For example, at a height
            // of 520 px each slot is 20 px, so B is drawn at y = 35.
            canvas.drawText(letter, width / 2f, itemHeight * i + itemHeight * 0.75f, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A touch at or below the bottom edge gives an index of 26 or more, and one well above the
        // top gives a negative index. The check below rejects both, so dragging past either end
        // keeps the last chosen letter.
        val index = if (height == 0) -1 else (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                overlay?.visibility = View.GONE
            }
            else -> if (index != choose && index in letters.indices) {
                choose = index
                listener?.onLetterChanged(letters[index])
                overlay?.text = letters[index]
                overlay?.visibility = View.VISIBLE
            }
        }
        invalidate()
        // Returning true keeps the whole gesture on this view.
        return true
    }
}
