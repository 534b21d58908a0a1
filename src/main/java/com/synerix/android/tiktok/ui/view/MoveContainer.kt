/*
 * Makes a RelativeLayout that the user can drag inside its parent. On ACTION_DOWN it records the
 * raw touch point and the offset from it to the view's position, enlarges the view to 1.1x and
 * stops the parent from intercepting the gesture. On ACTION_MOVE the view follows the finger plus
 * that offset, clamped inside the parent. ACTION_UP restores the scale and treats a movement under
 * 10 px on both axes as a click.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import io.LazyLog
import kotlin.math.abs

class MoveContainer : RelativeLayout {

    private var downRawX = 0f
    private var downRawY = 0f

    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Scales about the view's pivot, so width and height, which the drag bounds use, stay the
     * same.
     */
    fun setProgressScale(progress: Float) {
        scaleX = progress
        scaleY = progress
    }

    /**
     * Only the XML-inflation constructor exists, so the view can't be built in code from a Context
     * alone.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        LazyLog.log { "onTouchEvent: event.action: ${event.action}" }
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.downRawX = event.rawX
                this.downRawY = event.rawY
                // The offset keeps the grab point under the finger: a view at x=100 touched at
                // rawX=300 gives offsetX=-200, so a move to rawX=350 puts the view at 150.
                offsetX = this.x - downRawX
                offsetY = this.y - downRawY
                setProgressScale(1.1f)
                //控制父容器不拦截事件滑动
                requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val maxX = width.toFloat()
                val maxY = height.toFloat()
                val minX = layoutParams.leftMargin.toFloat() + (maxX - width) / 2
                val minY = layoutParams.topMargin.toFloat() + (maxY - height) / 2
                val parentView = parent as View
                val parentWidth = parentView.width
                val parentHeight = parentView.height
                var moveX = event.rawX + offsetX
                var moveY = event.rawY + offsetY
                // The lower bound is the left margin, and the upper bound keeps the right edge
                // inside the parent; a parent 1000 wide with a view 200 wide allows at most x=800.
                moveX = moveX.coerceAtLeast(minX).coerceAtMost(parentWidth - width - (maxX - width) / 2)
                moveY = moveY.coerceAtLeast(minY).coerceAtMost(parentHeight - height - (maxY - height) / 2 - 0)
                // A zero-duration animation moves the view at once.
                animate()
                    .x(moveX)
                    .y(moveY)
                    .setDuration(0)
                    .start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                setProgressScale(1f)
                val upRawX = event.rawX;
                val upRawY = event.rawY;
                val disX = upRawX - downRawX;
                val disY = upRawY - downRawY;
                // A drift of 6 px and 8 px counts as a tap and calls performClick, while 12 px on
                // either axis does not.
                return if (abs(disX) < 10 && abs(disY) < 10) {
                    LazyLog.log { "onTouchEvent: performClick" }
                    performClick()
                } else {
                    true
                };
            }
        }
        return true
    }
}
