/*
 * A floating button that the user can drag around inside its parent view and tap. It inflates its
 * own layout into itself and handles its own touches. On press it stores the raw touch point and
 * the offset from the view's position, and enlarges the button. On move it places the view at the
 * finger position plus that offset, kept inside the parent. On release it restores the scale and
 * counts a short movement as a click, so the press fields carry state from one gesture event to
 * the next.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.synerix.android.tiktok.R
import kotlin.math.abs

class DownloadVideoButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    View.OnTouchListener {
    private val contentView: View

    private val edgeMargin: Int
    private var downRawX = 0f
    private var downRawY = 0f
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DownloadVideoButton)
        a.getDimensionPixelSize(
            R.styleable.DownloadVideoButton_dvbIconSize,
            (context.resources.displayMetrics.density * 0f + 0.5f).toInt()
        )
        // Keeps the button this many pixels above the parent's bottom edge while it is dragged.
        edgeMargin = a.getDimensionPixelSize(
            R.styleable.DownloadVideoButton_dvbEdgeMargin,
            (context.resources.displayMetrics.density * 0f + 0.5f).toInt()
        )
        a.recycle()
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.layout_download_video_btn, this, true)
            .findViewById(R.id.imgDownloadVideoBtn)
        // The listener is the view itself, so onTouch normally gets this view as v.
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null) {
            return onTouchEvent(event)
        }
        // The cast throws ClassCastException if the view's layout params are not
        // MarginLayoutParams.
        val layoutParams = v.layoutParams as MarginLayoutParams
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // Example: the view is at x 100 and pressed at rawX 300, so offsetX is -200; when
                // the finger moves to 350, the view goes to 150 and keeps its spot under the
                // finger.
                offsetX = v.x - downRawX
                offsetY = v.y - downRawY
                scaleX = 1.1f
                scaleY = 1.1f
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val w = v.width
                val h = v.height
                val container = v.parent as View

                val containerWidth = container.width
                val containerHeight = container.height

                var x = event.rawX + offsetX
                val minX = layoutParams.leftMargin.toFloat()
                // Example: with a parent width of 1080, a view width of 120 and a leftMargin of
                // 16, x is clamped to the range 16 to 960.
                x = minX.coerceAtLeast(x)
                val maxX = (containerWidth - w).toFloat()
                x = maxX.coerceAtMost(x)

                var y = event.rawY + offsetY
                val minY = layoutParams.topMargin.toFloat()
                y = minY.coerceAtLeast(y)
                val maxY = (containerHeight - h - edgeMargin).toFloat()
                y = maxY.coerceAtMost(y)
                // A zero duration moves the view at once.
                v.animate().x(x).y(y).setDuration(0).start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                scaleX = 1f
                scaleY = 1f
                val endRawX = event.rawX
                val endRawY = event.rawY
                // Compared with the press point, so dx of 6 and dy of -4 counts as a click.
                val dx = endRawX - downRawX
                val dy = endRawY - downRawY
                // A release close to the press point counts as a click
                return if (abs(dx) < 10 && abs(dy) < 10) {
                    performClick()
                } else {
                    true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                scaleX = 1f
                scaleY = 1f
            }
        }
        // Actions other than down, move and up, such as cancel, fall through to the default
        // handling; a cancel first restores the scale.
        return onTouchEvent(event)
    }

}
