/*
 * Keeps the scale and pan offsets for one PinchZoomView and updates them from two gesture
 * detectors that are created on first use. A pinch multiplies the scale within the range 0.5 to 5,
 * and a drag moves the offsets by the scroll distance. Each change invalidates the view so that
 * its DrawStrategy redraws with the new values. The lock and touching flags are only stored here,
 * for the view and the strategy to read.
 */
package com.synerix.android.tiktok.edit.pinchzoom

import android.graphics.Canvas
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** The zoom of a PinchZoomView: a pinch scales it and a drag pans it; its strategy draws with them. */
class PinchZoomController(val zoomView: PinchZoomView) {
    var drawStrategy: DrawStrategy? = null
    var scaleLocked = false
    var gestureLocked = false
    var isTouching = false
    var scale = 1f
        private set
    var translateX = 0f
        private set
    var translateY = 0f
        private set

    val scaleDetector = lazy {
        ScaleGestureDetector(zoomView.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The factor compounds with the current scale and is then clamped. Example: at
                // scale 4 a factor of 1.5 gives 6, which is clamped to 5.
                scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                zoomView.invalidate()
                return true
            }
        })
    }

    val gestureDetector = lazy { PanDetector() }

    inner class PanDetector {
        val detector = GestureDetector(zoomView.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down is what lets the detector go on to report scrolls for this
            // gesture.
            override fun onDown(e: MotionEvent) = true

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // distanceX and distanceY are the previous position minus the new one, so
                // subtracting them moves the content with the finger.
                translateX -= distanceX
                translateY -= distanceY
                zoomView.invalidate()
                return true
            }
        })
    }

    /** Draws the view's content and may take its touches before the zoom does. */
    interface DrawStrategy {
        fun draw(canvas: Canvas, view: PinchZoomView, controller: PinchZoomController)
        fun handleTouch(view: PinchZoomView, event: MotionEvent?): Boolean
        fun onTouchEnd(view: PinchZoomView)
    }

    private companion object {
        const val MIN_SCALE = 0.5f
        const val MAX_SCALE = 5f
    }
}
