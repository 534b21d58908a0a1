/*
 * Shows a horizontally paged, looping banner in a ViewPager2, with a row of radio-button dots as
 * the page indicator and a self-reposting task that moves one page every loopTime milliseconds.
 * setAdapter must be called before setData, because setData fills the adapter's items, resets to
 * startPosition, rebuilds the dots and restarts the timer. Touch handling pauses the timer while a
 * finger is down and keeps the parent from taking horizontal swipes. The page callback jumps
 * silently across the loop edges and maps pages to dots.
 */
package com.synerix.android.tiktok.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import b9.BannerAdapter
import io.LazyLog
import androidx.core.view.get
import java.lang.ref.WeakReference
import tiktok.video.downloader.nowatermark.tiktokdownload.R

class Banner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        const val FIRST_INDEX: Int = 0
    }

    private val loopEnabled: Boolean = true
    private val autoScrollEnabled: Boolean = true

    private var indicatorEnabled: Boolean = true
    private var loopTime: Long = 2000
    /**
     * Page shown after setAdapter and setData; the idle handler turns position 0 into a jump to
     * the last real page, so the first real page sits at 1.
     */
    private val startPosition: Int = 1

    private var data: List<BannerAdBean>? = null

    private lateinit var mViewPager2: ViewPager2
    private lateinit var mIndicatorContainer: RadioGroup
    private var adapter: BannerAdapter? = null

    private var downX: Float = 0F
    private var downY: Float = 0F
    private var intercepting = false

    private var touchSlop: Int = 0      //用于判断认为是滑动时，滑动的最小距离
    /**
     * One runnable instance; each restart removes it before posting, so queued copies don't pile
     * up and the pace stays at one page per loopTime.
     */
    private var autoScrollTask: AutoScrollTask

    init {
        val pageChangeListener = PageChangeListener()
        LayoutInflater.from(context).inflate(R.layout.layout_banner, this, true)
        mViewPager2 = findViewById(R.id.bannerPage)
        // Turned off so ViewPager2 does not save or restore its page; setAdapter and setData
        // choose the start page instead.
        mViewPager2.isSaveEnabled = false
        mViewPager2.offscreenPageLimit = 1
        mViewPager2.registerOnPageChangeCallback(pageChangeListener)
        mIndicatorContainer = findViewById(R.id.indicatorContainer)
        // Half the system slop, e.g. 16 px gives 8, so horizontal swipes are claimed sooner.
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop / 2   //用于判断认为是滑动时，滑动的最小距离
        // Holds only a weak reference to this view, so a queued task does not keep a detached
        // banner alive.
        autoScrollTask = AutoScrollTask(this)
    }

    /**
     * Errors from setCurrentItem are printed instead of thrown to the caller.
     */
    fun scrollToPage(position: Int, smoothScroll: Boolean) {
        try {
            mViewPager2.setCurrentItem(position, smoothScroll)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs before any child sees the event, so the timer is paused and restarted even when the
     * ViewPager2 consumes the swipe; when user input is off the timer is left alone.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!mViewPager2.isUserInputEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            //手指按下事件取消自动滑动的runnable
            MotionEvent.ACTION_DOWN -> removeCallbacks(autoScrollTask)
            //手指抬起、事件被父类拦截、取消事件，这三种事件都理解成手指抬起事件
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE ->
                //开启自动滑动
                if (autoScrollEnabled) {
                    // Removing first keeps a second copy from being queued when several up-like
                    // events arrive.
                    removeCallbacks(autoScrollTask)
                    postDelayed(autoScrollTask, loopTime)
                }
        }
        return super.dispatchTouchEvent(ev)
    }

    var currentItem: Int
        get() = mViewPager2.currentItem
        set(value) = this.scrollToPage(value, true)

    /**
     * Pages the adapter reports, compared with getRealCount by the wrap logic; 0 with no adapter.
     */
    fun getItemCount() = adapter?.itemCount ?: 0

    /**
     * Number of data items in the adapter's list, used to map pages to dots; 0 with no adapter.
     */
    fun getRealCount() = adapter?.items?.size ?: 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //开启了自动滑动的情况下，开启滑动任务
        if (autoScrollEnabled) {
            removeCallbacks(autoScrollTask) //滚动前先移除
            postDelayed(autoScrollTask, loopTime)
        }
    }

    /**
     * Stopping here means no queued task runs while the view is detached; onAttachedToWindow
     * restarts it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(autoScrollTask)    //从window中移除时，移除滚动任务
    }

    /**
     * Decides per gesture whether the parent may intercept: blocked on down, then allowed on move
     * only when the motion is not clearly horizontal.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!mViewPager2.isUserInputEnabled) {
            return super.onInterceptTouchEvent(event)
        }
        //根据滑动方向决定是否允许父布局拦截事件
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                parent.requestDisallowInterceptTouchEvent(true)  //告诉父类不要拦截本次事件
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y

                // Example with touchSlop 8: a move of 10 px across and 3 px down keeps the parent
                // out, while 5 across and 12 down lets the parent take a vertical scroll.
                val xDiff = Math.abs(moveX - downX)
                val yDiff = Math.abs(moveY - downY)

                intercepting = xDiff > touchSlop && xDiff > yDiff     //判断出当前是属于横向滑动时，请求父布局不要拦截本次事件
                parent.requestDisallowInterceptTouchEvent(intercepting)
            }
            // Releasing the block at the end lets the parent handle its next gesture normally.
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_CANCEL ->
                parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * A null adapter is ignored; otherwise it becomes the pager's adapter and the view jumps
     * without animation to startPosition.
     */
    fun setAdapter(adapter: BannerAdapter?) {
        if (adapter != null) {
            this.adapter = adapter
            mViewPager2.adapter = adapter
            scrollToPage(startPosition, false)
        }
    }

    /**
     * Clears the dots and shows or hides their row; new dots are built only by the next setData.
     */
    fun setBannerConfig(indicatorEnabled: Boolean) {
        this.indicatorEnabled = indicatorEnabled
        mIndicatorContainer.removeAllViews()
        mIndicatorContainer.visibility = if (indicatorEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing until setAdapter has been called. Replaces the adapter's items in place,
     * refreshes it, returns to startPosition and restarts the timer so the first page gets a full
     * interval.
     */
    fun setData(iconAds: List<BannerAdBean>?) {
        if (adapter != null) {
            this.data = iconAds
            adapter!!.items.apply {
                clear()
                iconAds?.let { addAll(it) }
            }
            adapter!!.notifyDataSetChanged()
            scrollToPage(startPosition, false)
            if (autoScrollEnabled) {
                removeCallbacks(autoScrollTask)    //滚动前先移除
                postDelayed(autoScrollTask, loopTime)
            }

            if (indicatorEnabled) {
                val data = data
                if (data != null) {
                    mIndicatorContainer.removeAllViews()
                    // A single item or an empty list gets no dots.
                    if (data.size > 1) {
                        for (i in data.indices) {
                            //构造RadioGroup.LayoutParams,设置宽高值
                            var params: MarginLayoutParams
                            // 8 dp converted to pixels and rounded to nearest, e.g. density 2.75
                            // gives 22.5 and then 22 px; the same value sets width, height and the
                            // left gap between dots.
                            params = RadioGroup.LayoutParams((8 * context.resources.displayMetrics.density + 0.5f).toInt(),
                                    (8 * context.resources.displayMetrics.density + 0.5f).toInt())
                            //设置RadioButton左边距
                            params.setMargins(if (i > 0) (8 * context.resources.displayMetrics.density + 0.5f).toInt() else 0, 0, 0, 0)
                            val rb = RadioButton(context)
                            // Clearing the radio mark leaves only the selector background as the
                            // dot.
                            rb.buttonDrawable = null
                            rb.setBackgroundResource(
                                    R.drawable.circler_green_selector)
                            rb.layoutParams = params
                            mIndicatorContainer.addView(rb)
                        }
                        // RadioGroup gives each added child without an id a generated one, which
                        // check uses to mark the first dot selected.
                        mIndicatorContainer.check(mIndicatorContainer[0].id)
                    }
                } else {
                    mIndicatorContainer.removeAllViews()
                }
            }
        }
    }

    /**
     * Keeps the loop seamless and the dots in step: settled pages at either edge are swapped for
     * their matching real page, and selected pages are mapped to a dot index.
     */
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        /**
         * Page last selected while dragging or settling; -1 until then, which disables the edge
         * jump.
         */
        private var lastPosition = -1
        private var dragging = false

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    dragging = false
                    // Example with 3 items and an item count of 5: settling on 0 jumps to 3,
                    // settling on 4 jumps to 1, and both jumps run without animation.
                    if (lastPosition != -1 && loopEnabled) {
                        if (lastPosition == 0) {
                            scrollToPage(getRealCount(), false)
                        } else if (lastPosition == getItemCount() - 1) {
                            scrollToPage(1, false)
                        }
                    }
                }
                ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> {
                    dragging = true
                }
                else -> {
                }
            }
        }

        override fun onPageSelected(position: Int) {
            if (dragging) {
                lastPosition = position
                // Maps the page to a dot: with 3 items, page 0 gives dot 2, page 4 gives dot 0,
                // and page 2 gives dot 1.
                var index = position
                try {
                    if (loopEnabled) {
                        if (index == 0) {
                            index = getRealCount() - 1
                        } else if (index == getRealCount() + 1) {
                            index = 0
                        } else {
                            index--
                        }
                    }
                    // The bounds check skips the update when dots are off or there is at most one
                    // item, since the container then has no children.
                    if (index > -1 && index < mIndicatorContainer.childCount) {
                        try {
                            mIndicatorContainer.check(mIndicatorContainer[index].id)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e1: java.lang.Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * Affects the next posting of the task; an already queued run keeps its old delay.
     */
    fun setLoopTime(time: Long) {
        LazyLog.log { "setLoopTime: time: $time" }
        loopTime = time
    }

    class AutoScrollTask constructor(banner: Banner) : Runnable {

        /**
         * Weak so a posted task does not keep the banner reachable; once the banner is collected
         * the run does nothing and stops reposting.
         */
        val bannerRef = WeakReference(banner)

        override fun run() {
            bannerRef.get()?.let { banner ->
                val itemCount = banner.getItemCount()
                if (itemCount == 0) {
                    return
                }
                // Wraps with modulo, e.g. with 5 pages page 4 goes to 0.
                banner.currentItem = (banner.currentItem + 1) % itemCount
                // Reposting itself keeps the cycle going until removeCallbacks in a touch, detach
                // or restart cancels it.
                banner.postDelayed(banner.autoScrollTask, banner.loopTime)
            }
        }
    }
}
