/*
 * Robolectric tests that drive the trim bar of the video editor with touch gestures and check the
 * trim points, labels and seek callbacks it reports. Each test builds a new bar through
 * barOnScreen, which takes it out of the inflated editor layout, lays it out at a fixed size and
 * loads a 10 s source. Only then do the tests press on the inner SeekTrimmerBar. They read back
 * trimInPoint, trimOutPoint, the start and end labels, and the values passed to seekToUsAction.
 */
package com.synerix.android.tiktok.ui.view

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.synerix.android.tiktok.touch
import com.synerix.android.tiktok.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tiktok.video.downloader.nowatermark.tiktokdownload.R

@RunWith(RobolectricTestRunner::class)
class VideoTrimmerBar2Test {
    /**
     * The source length is 10 s in microseconds, the unit used for every trim point and seek value
     * below; trimOutPoint starts equal to it.
     */
    private val durationUs = 10_000_000L

    private fun barOnScreen(): VideoTrimmerBar2 {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val editor = activity.layoutInflater.inflate(R.layout.activity_video_edit, null) as ViewGroup
        val bar = editor.findViewById<VideoTrimmerBar2>(R.id.trimmerBar)
        (bar.parent as ViewGroup).removeView(bar)
        // The fixed 1000 x 300 size gives the thumbs and progress range a known layout, so the
        // pixel drags in the tests are repeatable.
        activity.setContentView(FrameLayout(activity).apply { addView(bar, ViewGroup.LayoutParams(1000, 300)) })
        // Runs pending main-looper work, such as the layout pass, so the bar is measured before it
        // gets its source.
        shadowOf(Looper.getMainLooper()).idle()
        bar.setVideoSource(durationUs, "")
        // Runs whatever setVideoSource posted, so the thumbs, labels and trim points have settled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return bar
    }

    @Test
    fun draggingTheLeftThumbMovesTheTrimStartAndItsLabel() {
        val bar = barOnScreen()
        val seekBar = bar.findViewById<SeekTrimmerBar>(R.id.seekTrimmerBar)
        val startLabel = bar.findViewById<TextView>(R.id.tvTrimStartPoint)
        assertEquals(0L, bar.trimInPoint)
        assertEquals(durationUs, bar.trimOutPoint)
        // Saved so the test can show the drag changed the start label, whatever format the label
        // uses.
        val before = startLabel.text.toString()

        // The press starts on the centre of the left thumb, in the seek bar's own coordinates.
        val x = seekBar.vLeftThumb.left + seekBar.vLeftThumb.width / 2f
        touch(seekBar, MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + 40, MotionEvent.ACTION_MOVE to x + 240, MotionEvent.ACTION_UP to x + 240)

        assertTrue(seekBar.leftProgress > 0.2)
        // 0.2 of the 10 s source is 2 s, so this asks for the same share of the duration as the
        // progress check above.
        assertTrue(bar.trimInPoint > 2_000_000L)
        assertNotEquals(before, startLabel.text.toString())
    }

    @Test
    fun bothHandlesLieInsideTheBarAndTheEndHandleExportsTheOutPointItsLabelShows() {
        val bar = barOnScreen()
        val seekBar = bar.findViewById<SeekTrimmerBar>(R.id.seekTrimmerBar)
        val endLabel = bar.findViewById<TextView>(R.id.tvTrimEndPoint)
        for (thumb in listOf(seekBar.vLeftThumb, seekBar.vRightThumb)) {
            // Checks that neither thumb sticks out past either edge of the seek bar after layout.
            assertTrue(thumb.left >= 0 && thumb.right <= seekBar.width)
        }

        val x = seekBar.vRightThumb.left + seekBar.vRightThumb.width / 2f
        touch(seekBar, MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x - 40, MotionEvent.ACTION_MOVE to x - 300, MotionEvent.ACTION_UP to x - 300)

        // 7.5 s is three quarters of the source, so the 300 px drag to the left must have pulled
        // the end point back.
        assertTrue(bar.trimOutPoint < 7_500_000L)
        // the label shows tenths of a second, floored
        val labelUs = endLabel.text.toString().removeSuffix("s").toDouble() * 1_000_000
        // The floored label lies up to 0.1 s below the real point, so the check centres on label +
        // 50 ms and allows 60 ms. For example, an out point of 6_437_000 shows "6.4s", giving
        // 6_400_000 + 50_000 = 6_450_000, which is 13_000 away and passes.
        assertEquals(labelUs + 50_000, bar.trimOutPoint.toDouble(), 60_000.0)

        // pushed onto the start handle, the end handle keeps the least span
        val x2 = seekBar.vRightThumb.left + seekBar.vRightThumb.width / 2f
        // The drag ends at x = 0, far past the start handle, so the bar must clamp the end handle
        // rather than let it cross.
        touch(seekBar, MotionEvent.ACTION_DOWN to x2, MotionEvent.ACTION_MOVE to x2 - 40, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)
        // 1_000_000 µs, which is 1 s, is the least span the test accepts between the two points.
        assertTrue(bar.trimOutPoint - bar.trimInPoint >= 1_000_000L)
    }

    @Test
    fun theCenterLineSeeksWhereItIsDragged() {
        val bar = barOnScreen()
        // Collects every seek the bar requests, so the test can check both the count and the
        // value.
        val seeks = mutableListOf<Long>()
        bar.seekToUsAction = { seeks += it }
        val seekBar = bar.findViewById<SeekTrimmerBar>(R.id.seekTrimmerBar)
        // The x position halfway along the progress range, which should map to half the duration.
        val middle = seekBar.getProgressStartX() + seekBar.getProgressTotalRangeX() / 2f

        touch(seekBar, MotionEvent.ACTION_DOWN to middle, MotionEvent.ACTION_MOVE to middle, MotionEvent.ACTION_UP to middle)

        // A press, a move and a release at one x must give exactly one seek request.
        assertEquals(1, seeks.size)
        // Half of 10 s is 5_000_000 µs, and the 2 % tolerance allows 200_000 µs for pixel
        // rounding.
        assertEquals(durationUs / 2.0, seeks[0].toDouble(), durationUs * 0.02)
    }
}
