/*
 * Hosts three download-list pages (video, music, image) in a swipeable pager tied to a tab row,
 * plus VIP, Pinterest and banner-ad controls. onCreate wires the views, pager and tabs, then
 * observes the shared ad event source, which decides on each emission whether the VIP icon and
 * banner show. loadBannerAd runs both from that observer and on every resume. finish is overridden
 * so leaving the screen first goes through the interstitial, whose callback may open a one-time
 * VIP guide before the activity actually closes. The page-change and tab listeners call into each
 * other to keep pager and tabs in step.
 */
package com.synerix.android.tiktok.ui.activity

import a9.AdLoader
import a9.AdsHelper
import analytics.EventAgent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.advert.AdConfig
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import e9.DownloadActivityBinding
import ka.AudioListFragment
import ka.ImageListFragment
import ka.VideoListFragment
import log.EventLog
import prefs.SpUtils
import t9.InterstitialAds
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import views.setOnNoFastClickListener
import discount.DiscountSkuHelper
import base.BaseActivity
import androidx.viewpager2.widget.ViewPager2
import java.util.concurrent.CopyOnWriteArrayList

class DownloadActivity : BaseActivity() {
    companion object

    private lateinit var discountSkuHelper: DiscountSkuHelper

    /**
     * Shared stream from InterstitialAds that onCreate observes to toggle the VIP icon and banner.
     */
    private val eventSource = InterstitialAds.eventSource
    /**
     * Built at construction with this activity as host; attached to the pager in onCreate.
     */
    val pagerAdapter = PagerAdapter(this)

    override fun finish() {
        // The activity does not close here: super.finish() runs only inside the interstitial
        // callback, so every exit path, including the back icon, waits for that callback.
        AdsHelper.interstitial.release()
        // The callback argument is cast to Boolean, which throws if anything else is passed; the
        // VIP guide is only considered for non-VIP users when it is true.
        InterstitialAds.showAd(this, callback = {
            var dialogShown = false
            it as Boolean
            val isUserVip = InterstitialAds.isVip()
            if (isUserVip.not() && it) {
                val app = App.get()
                // True from one day up to (not including) one week after the first startup
                fun oneDay(): Boolean {
                    // A missing key is read through SpUtils.getLong, whose default is not shown
                    // here.
                    val firstStartUpTime = SpUtils.getLong(app, "user_first_startup_time_new")
                    val duration = SystemClock.elapsedRealtime() - firstStartUpTime
                    return duration in 86400000L until 604800000L
                }

                fun hadShow(): Boolean {
                    return SpUtils.getBoolean(
                        app,
                        "had_show_history_vip_guid",
                        false
                    )
                }

                // Both checks must pass; the stored flag is set right away, so the guide opens at
                // most once for as long as the flag stays true.
                if (oneDay() && !hadShow()) {
                    EventAgent.logEvent(
                        "show_vip_guid_feature",
                        bundleOf("type" to "history_back")
                    )
                    dialogShown = true
                    SpUtils.putBoolean(
                        app,
                        "had_show_history_vip_guid",
                        true
                    )
                }
            }

            if (dialogShown) {
                // Started before super.finish() so the guide launches from this still-live
                // activity.
                VipGuidActivity.start(
                    this,
                    "history",
                    discountSkuHelper.vipGuidLauncher
                )
            }
            super.finish()
        })
    }

    private val listObserver = Observer<CopyOnWriteArrayList<*>> {
        // Intentionally empty
    }
    private lateinit var binding: DownloadActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloading here gives the interstitial shown in finish time to be ready.
        AdsHelper.interstitial.preload()
        AdsHelper.banner.init()
        binding = DataBindingUtil.setContentView(this, R.layout.download_activity)
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivVip.setOnNoFastClickListener {
            VipGuidActivity.start(this@DownloadActivity, "history",
                discountSkuHelper.vipGuidLauncher)
        }

        binding.pinterestView.setOnNoFastClickListener {
            val intent = Intent(this, PinterestListActivity::class.java)
            startActivity(intent)
        }

        // Pager state saving is turned off on realme/OPPO devices running Android 9 or 10
        val manufacturer: String = Build.MANUFACTURER
        val brand: String = Build.BRAND
        val oppo = manufacturer.contains("realme", true) || brand.contains("realme", true)
                || manufacturer.contains("oppo", true) || brand.contains("oppo", true)
        val androidVersion = Build.VERSION.SDK_INT
        if (oppo && (androidVersion == Build.VERSION_CODES.Q || androidVersion == Build.VERSION_CODES.P)) {
            binding.viewPager.isSaveEnabled = false
        }

        binding.viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive whichever one is current.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener())

        // Each tab shows the page at its position: 0 video, 1 music and 2 image.
        setupTab(binding.tabLayout.getTabAt(0), 0, true)
        setupTab(binding.tabLayout.getTabAt(1), 1, false)
        setupTab(binding.tabLayout.getTabAt(2), 2, false)
        binding.tabLayout.addOnTabSelectedListener(TabSelectListener())

        // Must be assigned before the VIP icon or finish use vipGuidLauncher; both happen only
        // after onCreate returns.
        discountSkuHelper = DiscountSkuHelper(this)

        fun initListBinder() {
            InterstitialAds.listLiveData.observe(this@DownloadActivity, listObserver)
        }

        try {
            initListBinder()
        }  catch (e: Exception) {
            // Only the cause is recorded; an exception without a cause is dropped silently.
            e.cause?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        }

        // Each emission re-checks VIP status and the ad switch, so the icon and banner follow
        // changes while the screen is open.
        eventSource.observe(this) {
            if (InterstitialAds.isVip() || AdConfig.enabled.not()) {
                binding.ivVip.visibility = View.GONE
                // Clearing is posted to the container's queue rather than done inline.
                binding.bannerContainer?.let { container ->
                    container.post { container.removeAllViews() }
                }
            } else {
                binding.ivVip.visibility = View.VISIBLE
                loadBannerAd()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        val bundle: Bundle? = null
        FirebaseAnalytics.getInstance(this).logEvent("go_view_complete", bundle)
        EventLog.log("EventAgent logEvent[go_view_complete], bundle=$bundle")
        // Called on every resume as well as from the observer, so the banner load can run more
        // than once per visit.
        loadBannerAd()
        // Posted so the visibility update runs after pending view work.
        binding.ivVip.post {
            if (InterstitialAds.isVip()) {
                binding.ivVip.visibility = View.GONE
            } else {
                binding.ivVip.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Restyles a tab's title colour, text, icon and text appearance; a null tab leaves every step
     * a no-op.
     */
    private fun setupTab(tab: TabLayout.Tab?, index: Int, isSelected: Boolean) {
        var tvTitle: TextView? = null
        var iconView: ImageView? = null
        tab?.let {
            // Inflates the custom view only once, so repeated calls reuse the same title and icon
            // views.
            if (it.customView == null) {
                it.setCustomView(R.layout.layout_item_tab)
            }
            val view = it.customView
            tvTitle = view?.findViewById(R.id.tvTitle)
            iconView = view?.findViewById(R.id.ivIcon)
        }
        tvTitle?.setTextColor(ContextCompat.getColor(this,
            if (isSelected) {
                R.color.tab_text_selected
            }
            else {
                R.color.text_gray
            }))
        tvTitle?.text = when(index) {
            0 -> getString(R.string.video_tag)
            1 -> getString(R.string.musci)
            2 -> getString(R.string.image)
            else -> ""
        }
        // Index 1 and any other value fall to the audio icon.
        when(index) {
            0 -> {
                iconView?.setImageResource(if (isSelected) R.drawable.ic_video else R.drawable.ic_video_unsel)
            }
            2 -> {
                iconView?.setImageResource(if (isSelected) R.drawable.ic_story else R.drawable.ic_story_unsel)
            }
            else -> {
                iconView?.setImageResource(if (isSelected) R.drawable.ic_audio else R.drawable.ic_audio_unsel)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null title returns early here, skipping only this appearance step.
            TextViewCompat.setTextAppearance(tvTitle ?: return, if (isSelected) {
                R.style.TextBase_Medium
            } else {
                R.style.TextBase_Regular
            })
        }
    }

    /**
     * Supplies the three pages by position; getItemCount must stay equal to the number of tabs set
     * up in onCreate.
     */
    class PagerAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity){
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when(position) {
                0 -> VideoListFragment.getFragment()
                1 -> AudioListFragment.getFragment()
                else -> ImageListFragment.getFragment()
            }
        }
    }

    /**
     * Loads the banner only for non-VIP users with ads enabled; otherwise it clears the container,
     * and for VIP users it also increments a counter kept as a string in common_sp.
     */
    fun loadBannerAd() {
        val isUserVip = InterstitialAds.isVip()
        if (isUserVip.not() && AdConfig.enabled) {
            AdLoader.load(
                this,
                binding.bannerContainer,
                "download_history_banner_ad"
            )
        } else {
            if (isUserVip) {
                val context: Context = App.get()
                var blockTimes = 0L
                try {
                    val times = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE)
                        .getString("block_ad_times", "")
                    // A stored "4" parses to 4 and "5" is written back; a null string counts as
                    // "0" and becomes "1".
                    blockTimes = (times ?: "0").toLong()
                } catch (e: Exception) {
                    // An empty or invalid stored value counts as zero
                }
                // Counts only VIP calls; with ads disabled for a non-VIP user the counter is left
                // unchanged.
                context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
                    .putString("block_ad_times", (blockTimes + 1L).toString()).apply()
            }
            binding.bannerContainer?.let { container ->
                container.post { container.removeAllViews() }
            }
        }

    }

    /** Selects the tab of the page swiped to. */
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Swiping selects the matching tab, which fires TabSelectListener and restyles both
            // tabs.
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }

    /** Shows the page of the tab chosen and styles the tabs. */
    inner class TabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Moving the pager fires onPageSelected, which selects this same tab again; that lands
            // in onTabReselected, which does nothing, so the loop stops.
            binding.viewPager.currentItem = tab.position
            setupTab(tab, tab.position, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            setupTab(tab, tab.position, false)
        }

        /**
         * Left empty so the pager-to-tab round trip ends here.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
