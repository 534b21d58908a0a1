/*
 * Exercises custom views by placing each one alone in the content of a running MainActivity and
 * driving it with synthetic touch events and looper time. onScreen swaps in a FrameLayout holding
 * just the view at a fixed size and lets layout run, and event dispatches one single-pointer event
 * and drains the looper. The banner tests move the clock in 2,100 ms steps and expect one
 * auto-scroll per step, while the touch tests check view positions, click counts and the zoom
 * scale.
 */
package com.synerix.android.tiktok.ui.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import b9.BannerAdapter
import com.synerix.android.tiktok.banner.Banner
import com.synerix.android.tiktok.banner.BannerAdBean
import com.synerix.android.tiktok.edit.pinchzoom.PinchZoomView
import com.synerix.android.tiktok.family.banner.Banner as FamilyBanner
import com.synerix.android.tiktok.ui.activity.MainActivity
import home.HomeTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.TaskProgress
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import valbefen.BannerItem
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    /**
     * JUnit makes a new test class instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val main get() = shadowOf(Looper.getMainLooper())

    private fun <T : View> onScreen(view: T, width: Int = 600, height: Int = 400): T {
        // This replaces the whole content, so the view under test is the only child, sized 600×400
        // unless given a size.
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.MarginLayoutParams(width, height)) })
        main.idle()
        return view
    }

    private fun event(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and the event is recycled after dispatch.
        MotionEvent.obtain(now, now, action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        main.idle()
    }

    @Test
    fun theBannerLoopsPastItsLastAdAndItsDotsFollow() {
        val banner = onScreen(Banner(activity, null))
        banner.setAdapter(BannerAdapter())
        banner.setData(List(3) { BannerAdBean("https://i.example.com/$it.png", "App $it", "", "Get", "https://play.example.com/$it", false, "") })
        main.idle()
        val dots = banner.findViewById<RadioGroup>(R.id.indicatorContainer)
        assertEquals(3, dots.childCount)
        // Five pages for three ads, with the banner starting at page 1, the page that shows the
        // first ad.
        assertEquals(5, banner.getItemCount())
        assertEquals(1, banner.currentItem)

        // The looper moves 2,100 ms three times, and the test expects one automatic step each
        // time.
        repeat(3) { main.idleFor(Duration.ofMillis(2100)) }

        // three steps from the first ad: the second, the third, then the copy of the first, from
        // which the banner jumps back to the first
        assertEquals(1, banner.findViewById<ViewPager2>(R.id.bannerPage).currentItem)
        // The dots follow the page, so the first dot is checked again.
        assertEquals(dots.getChildAt(0).id, dots.checkedRadioButtonId)
    }

    @Test
    fun theFamilyBannerTellsTheItemThatShows() {
        val banner = onScreen(FamilyBanner(activity, null))
        // The family banner takes its own adapter class, not the b9 one used above.
        banner.setAdapter(banneradapter.BannerAdapter())
        // With true, the indicator row is shown, as the next line checks.
        banner.setBannerConfig(true)
        banner.setData(listOf("Alpha", "Beta", "Gamma").map { BannerItem("", it, "https://play.example.com/$it") })
        assertEquals(View.VISIBLE, banner.findViewById<RadioGroup>(R.id.indicatorContainer).visibility)
        val shown = mutableListOf<String>()
        // The listener is set after setData, so only the three automatic steps are recorded.
        banner.onShowListener = { item: BannerItem -> shown += item.title }

        repeat(3) { main.idleFor(Duration.ofMillis(2100)) }

        // the third step lands on the loop's copy of the first item, which is the one that shows
        assertEquals(listOf("Beta", "Gamma", "Alpha"), shown)
    }

    @Test
    fun aDragMovesTheContainerAndATapClicksIt() {
        // The 100×100 container's parent is enlarged to 800×800 so there is room to drag it; the
        // idle lays it out again.
        val container = onScreen(MoveContainer(activity, null), 100, 100).also { (it.parent as View).layoutParams = FrameLayout.LayoutParams(800, 800) }
        main.idle()
        var clicks = 0
        container.setOnClickListener { clicks++ }

        event(container, MotionEvent.ACTION_DOWN, 50f, 50f)
        event(container, MotionEvent.ACTION_MOVE, 250f, 350f)
        event(container, MotionEvent.ACTION_UP, 250f, 350f)
        // A drag from (50, 50) to (250, 350) moves the container by (200, 300) from its start at
        // (0, 0).
        assertEquals(200f, container.x, 1f)
        assertEquals(300f, container.y, 1f)
        // A drag does not count as a click.
        assertEquals(0, clicks)

        event(container, MotionEvent.ACTION_DOWN, 260f, 360f)
        // A move of 3 by 2 px is expected to stay a tap, so exactly one click fires.
        event(container, MotionEvent.ACTION_UP, 263f, 362f)
        assertEquals(1, clicks)
    }

    @Test
    fun theTaskCardShowsItsProgressAndReportsTaps() {
        val card = onScreen(HomeTaskView(activity, null))
        val task = HomeTask(HomeTask.Detail("Downloading 3 videos"))
        card.task = task
        var tapped: HomeTask? = null
        card.callback = callback.TaskListener { tapped = it }

        // TaskProgress(4, 3) is expected to show 75, which is 3 × 100 / 4.
        card.updateProgress(TaskProgress(4, 3))
        card.performClick()

        assertEquals(75, card.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("Downloading 3 videos", card.findViewById<TextView>(R.id.tvInfo).text.toString())
        assertEquals(task, tapped)
    }

    @Test
    fun aPinchScalesTheZoomView() {
        val zoom = onScreen(PinchZoomView(activity, Robolectric.buildAttributeSet().build()))
        // The exclusion width is 24 dp converted to pixels by the screen density.
        assertEquals(24 * activity.resources.displayMetrics.density, zoom.gestureExclusionWidth.toFloat(), 1f)
        val controller = zoom.pinchZoomController
        val now = SystemClock.uptimeMillis()
        // Builds one event with two pointers at 300 ± spread on the line y = 200; a DOWN reports
        // only the first pointer.
        fun pinch(action: Int, spread: Float) {
            val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
            val coords = arrayOf(MotionEvent.PointerCoords().apply { x = 300 - spread; y = 200f }, MotionEvent.PointerCoords().apply { x = 300 + spread; y = 200f })
            val count = if (action == MotionEvent.ACTION_DOWN) 1 else 2
            MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, count, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0).also { zoom.onTouchEvent(it) }.recycle()
        }

        pinch(MotionEvent.ACTION_DOWN, 50f)
        // The pointer index, shifted by ACTION_POINTER_INDEX_SHIFT, marks the second pointer as
        // going down.
        pinch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f)
        // The spreads are 60, 80 and so on up to 200, so the gap between fingers grows from 100 px
        // to 400 px, a fourfold spread.
        for (spread in 60..200 step 20) pinch(MotionEvent.ACTION_MOVE, spread.toFloat())

        assertTrue(controller.scale > 2f)
    }
}
