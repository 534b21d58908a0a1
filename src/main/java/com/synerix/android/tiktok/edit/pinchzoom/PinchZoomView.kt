/*
 * Provides a view whose drawing and touch handling are delegated to the drawStrategy held by its
 * PinchZoomController. Each draw clears the canvas to transparent and then lets the strategy
 * paint. Touch events go to the strategy first, then to the controller's scale and gesture
 * detectors, with lock flags that make a locked gesture consume the rest of its sequence. On
 * Android Q and later, strips along the left and right edges are excluded from system gestures.
 * These strips are refreshed on layout, when the view becomes visible, and shortly after the
 * strategy changes.
 */
package com.synerix.android.tiktok.edit.pinchzoom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import tiktok.video.downloader.nowatermark.tiktokdownload.R

import java.util.ArrayList

class PinchZoomView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    val gestureExclusionWidth: Int
    val exclusionRects: ArrayList<Rect>
    val pinchZoomController: PinchZoomController

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Width in pixels of each edge strip, read from a dimension resource.
        gestureExclusionWidth = resources.getDimension(R.dimen.pinch_zoom_gesture_exclusion).toInt()
        exclusionRects = ArrayList()
        pinchZoomController = PinchZoomController(this)
    }

    /**
     * For example, with a width of 1080 and a strip of 48, this yields full-height rects spanning
     * x 0–48 and x 1032–1080. The SDK check is there because systemGestureExclusionRects is only
     * available from Android Q.
     */
    fun updateExclusionRects() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            exclusionRects.clear()
            exclusionRects.add(Rect(0, 0, gestureExclusionWidth, height))
            exclusionRects.add(Rect(width - gestureExclusionWidth, 0, width, height))
            systemGestureExclusionRects = exclusionRects
        }
    }

    // The listener is not stored; the getter always returns null
    var onTouchingListener: OnTouchingListener?
        get() = null
        set(value) {}

    fun setDrawStrategy(drawStrategy: PinchZoomController.DrawStrategy?) {
        pinchZoomController.drawStrategy = drawStrategy
        // The rect refresh is posted to run 50 ms later on the view's message queue, not
        // immediately.
        postDelayed({ updateExclusionRects() }, 50)
    }

    interface OnTouchingListener

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // CLEAR mode erases every pixel to transparent, so nothing from the previous frame remains
        // before the strategy draws.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val drawStrategy = pinchZoomController.drawStrategy
        drawStrategy?.draw(canvas, this, pinchZoomController)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) updateExclusionRects()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val controller = pinchZoomController
        val drawStrategy = controller.drawStrategy
        val zoomView = controller.zoomView
        val result: Boolean
        // The strategy gets the first chance at each event. When it returns true, neither detector
        // sees the event.
        if (drawStrategy != null && drawStrategy.handleTouch(zoomView, event)) {
            // The draw strategy consumed the event
            result = true
        } else if (event == null) {
            result = false
        } else {
            // The scale detector is skipped while scaleLocked is set. The gesture detector is the
            // left operand of ||, so it is called on every event that reaches here.
            val scaled = if (!controller.scaleLocked) controller.scaleDetector.value.onTouchEvent(event) else false
            var consumed = controller.gestureDetector.value.detector.onTouchEvent(event) || scaled
            if (!controller.gestureLocked && !controller.scaleLocked) {
                val action = event.action
                if (action == MotionEvent.ACTION_MOVE) {
                    // Both locks are false in this branch, so this always sets consumed to true.
                    consumed = !controller.gestureLocked && !controller.scaleLocked
                } else {
                    val touching: Boolean
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            controller.gestureLocked = false
                            controller.scaleLocked = false
                            zoomView.invalidate()
                            touching = false
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            controller.gestureLocked = false
                            controller.scaleLocked = false
                            controller.drawStrategy?.onTouchEnd(zoomView)
                            touching = false
                        }
                        else -> touching = true
                    }
                    // DOWN, UP and CANCEL set touching to false, and any other non-move action
                    // sets it to true. isTouching is written only when the value changes.
                    if (controller.isTouching != touching) {
                        controller.isTouching = touching
                        zoomView.onTouchingListener
                    }
                }
            } else {
                // A locked gesture consumes every event until the sequence ends
                val action = event.action
                // The locks clear on DOWN, UP or CANCEL, so the next sequence starts unlocked. UP
                // and CANCEL end the touch as in the unlocked branch.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    controller.gestureLocked = false
                    controller.scaleLocked = false
                    if (action != MotionEvent.ACTION_DOWN) {
                        controller.drawStrategy?.onTouchEnd(zoomView)
                        controller.isTouching = false
                    }
                }
                consumed = true
            }
            result = consumed
        }
        // Falls back to the base View handling only when nothing above consumed the event.
        return result || super.onTouchEvent(event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Checks the view's own visibility rather than the visibility argument. When it is not
        // VISIBLE, the stored rect list is cleared.
        if (this.visibility == VISIBLE) {
            updateExclusionRects()
        } else {
            exclusionRects.clear()
        }
    }
}
