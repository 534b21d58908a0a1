/*
 * Shows a gallery post's images in a swipeable pager, using a post taken from a shared cache keyed
 * by the "source_url" extra. onCreate looks up the cached GalleryPost, builds the adapter and
 * fills in the avatar, author, caption and page counter. PageListener then keeps the "n/total"
 * counter in step as the user swipes. The download button hands each image to the download manager
 * and shows a saved panel, and share sends the first image's source URL. When a post was found,
 * finish() first shows an interstitial ad and only closes from the ad's callback, which may then
 * open a VIP guide; onDestroy drops the cache entry only when the page is really finishing.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import com.bumptech.glide.Glide
import discount.DiscountSkuHelper
import gd.SkuUtils
import adicon.AdIconCallback
import base.BaseActivity
import ic.GalleryAdapter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import ads.AdShowManager
import com.synerix.android.downloads.DownloadManagerHolder
import com.synerix.android.downloads.bean.TikTask
import jd.PostCache
import util.ActivityUtils
import valbefen.ValbeFenHelper
import ta.ActivityPostGalleryDetailBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import z8.GalleryPost
import java.util.Locale

class PostGalleryDetailActivity : BaseActivity() {
    companion object {
        /**
         * Page opened when the intent carries no "select_index" extra.
         */
        const val DEFAULT_SELECT_INDEX = 0

        /**
         * Lets the ad callback reach the base finish() without going back through the overridden
         * finish(), which would request the ad again.
         */
        private fun finishFromAd(act: PostGalleryDetailActivity) {
            act.superFinish()
        }

    }

    /**
     * 关闭页面时是否展示插页广告
     */
    private var interstitialEnabled = false

    /**
     * Set in onCreate; the ad callback in finish() reads its vipGuidLauncher.
     */
    private lateinit var discountSkuHelper: DiscountSkuHelper

    var binding: ActivityPostGalleryDetailBinding? = null

    /**
     * Stays null unless the cache held a GalleryPost for the source_url, in which case
     * downloadImages and share do nothing.
     */
    var post: GalleryPost? = null
        private set

    var selectIndex = DEFAULT_SELECT_INDEX
        private set
    /**
     * Only created when the top bar exposes an ad container; destroyed in onDestroy.
     */
    private var adHelper: ValbeFenHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_gallery_detail)

        // intent args
        intent?.run {
            selectIndex = getIntExtra("select_index", DEFAULT_SELECT_INDEX)
                if (hasExtra("source_url")) {
                    val sourceUrl = getStringExtra("source_url")
                    sourceUrl?.let {
                        // The cached post stays until the page closes for good (see onDestroy),
                        // so recreating this activity with the same source_url finds it again.
                        val cached = PostCache.pendingPosts[it]
                        // A missing entry or one of another type leaves the pager empty and lets
                        // the page close without an ad.
                        if (cached is GalleryPost) {
                            if (!ActivityUtils.isActivityDestroyed(this@PostGalleryDetailActivity)) {
                                post = cached
                                val adapter = GalleryAdapter(cached)
                                // Tapping an image switches the top bar between VISIBLE and GONE.
                                adapter.onItemClick = { binding?.topBar?.let { it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE } }
                                // Saving the pager state is turned off because the adapter is
                                // rebuilt from the cache entry after recreation, and the pager
                                // opens again at the requested image.
                                binding?.vp?.isSaveEnabled = false
                                binding?.vp?.adapter = adapter
                                // Passing false jumps straight to the page with no scroll
                                // animation, so select_index 2 opens on the third image.
                                binding?.vp?.setCurrentItem(selectIndex, false)
                                // Keeps the counter in step on each page change; unregistered in
                                // onDestroy.
                                binding?.vp?.registerOnPageChangeCallback(pageChangeListener)
                                val cnt = cached.linkInfos.size
                                // The counter is only shown for posts with more than one image,
                                // and a single-image post hides it.
                                if (cnt > 1) {
                                    if (cached.linkInfos.size <= 1) {
                                        binding?.tvIndex?.visibility = View.GONE
                                    } else {
                                        binding?.tvIndex?.visibility = View.VISIBLE
                                    }
                                    binding?.tvIndex?.text =
                                        String.format(Locale.getDefault(), "%d/%d", 0, cnt)
                                } else {
                                    binding?.tvIndex?.visibility = View.GONE
                                }
                                val detail = cached.detail
                                binding?.avatarView?.run {
                                    // An empty or null avatar URL hides the view, but the Glide
                                    // load below still runs.
                                    visibility = if (detail.avatarUrl.isNullOrEmpty()) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                                    Glide.with(this@PostGalleryDetailActivity)
                                        .load(detail.avatarUrl)
                                        .transform(CircleCrop())
                                        .into(this)
                                }
                                binding?.tvAuthor?.text = detail.authorName
                                binding?.tvCaption?.text = detail.caption
                                // The movement method is set in a posted runnable, which runs on a
                                // later pass of the UI thread, and it makes a long caption scroll
                                // inside its own bounds.
                                binding?.tvCaption?.let { caption ->
                                    caption.post { caption.movementMethod = ScrollingMovementMethod() }
                                }
                            }
                            // Set whenever a GalleryPost was found, so closing this page goes
                            // through the interstitial path in finish().
                            interstitialEnabled = true
                        }

                    }
                }
            }
        // The saved panel takes the taps meant for the pager under it
        binding?.blockGalleryView?.setOnClickListener { }
        binding?.btnDownload?.setOnClickListener { downloadImages() }
        // The back arrow calls finish(), so it takes the same ad path as any other close.
        binding?.topBar?.setIvBackCallback { finish() }
        binding?.topBar?.setShareViewClickCallback { share() }
        // The OK button hides the saved panel again.
        binding?.tvOk?.setOnClickListener { binding?.blockGalleryView?.visibility = View.GONE }
        binding?.topBar?.binding?.adContainer?.let {
            // The icon ad is placed in the top bar's adContainer and uses the slide-in-up and
            // slide-out-down animations given here.
            adHelper = ValbeFenHelper(this, "ad_icon_gallery_image", it, AdIconCallback(this), R.anim.family_slide_in_up, R.anim.family_slide_out_down)
        }

        discountSkuHelper = DiscountSkuHelper(this)
        // Paired with SkuUtils.release() at the end of finish().
        SkuUtils.init()
    }

    override fun finish() {
        // This is only true once a cached post was found, so an empty page closes at once.
        if(interstitialEnabled) {
            // The activity stays open until the callback runs; it then finishes through
            // finishFromAd and opens the VIP guide if SkuUtils approves the value the callback
            // receives.
            AdShowManager.showAd(
                this,
                "InterstitialBack",
                callback = {finishFromAd(this)
                    if (SkuUtils.shouldShowVipGuide(it)) {
                        VipGuidActivity.start(
                            this,
                            "multi_img",
                            discountSkuHelper.vipGuidLauncher
                        )
                    }
                })
        } else {
            super.finish()
        }
        // Runs on every finish() call in both branches, right after the ad is requested rather
        // than when the ad closes.
        SkuUtils.release()
    }

    /** Downloads the post's images, then shows the saved panel. */
    private fun downloadImages() {
        val post = post ?: return
        post.linkInfos.forEach {
            // Starts one download per image, each tagged "gallery". An item without a name uses
            // the last path segment of mediaUrl, so ".../img/abc.jpg" is saved as "abc.jpg".
            DownloadManagerHolder.get(this).download(it.sourceUrl, TikTask.Request(it.mediaUrl, it.type, it.name ?: it.mediaUrl.substringAfterLast('/')), "gallery")
        }
        // The panel is shown as soon as the download calls return; nothing here waits for the
        // downloads to finish.
        binding?.blockGalleryView?.visibility = View.VISIBLE
    }

    private fun share() {
        // Only the first image's source URL is shared, and a post with no images shares nothing.
        val url = post?.linkInfos?.firstOrNull()?.sourceUrl ?: return
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null))
    }

    /**
     * Reaches BaseActivity.finish(), skipping the ad logic in the override.
     */
    private fun superFinish() {
        super.finish()
    }

    private val pageChangeListener = PageListener()

    private inner class PageListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Position is 0-based, so position 1 of a 4-image post shows "2/4".
            val total = post?.linkInfos?.size ?: 0
            if (total <= 1) {
                binding?.tvIndex?.visibility = View.GONE
            } else {
                binding?.tvIndex?.visibility = View.VISIBLE
                binding?.tvIndex?.text = String.format(Locale.getDefault(), "%d/%d", position + 1, total)
            }
            currentPage = position
        }
    }

    private var currentPage = -1

    override fun onDestroy() {
        super.onDestroy()
        // The cached post is dropped once the page closes, not when it is recreated.
        if (isFinishing) intent?.getStringExtra("source_url")?.let { PostCache.pendingPosts.remove(it) }
        adHelper?.destroy()
        binding?.vp?.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume, so the navigation bar is hidden again each time the page returns to
        // the foreground; with IMMERSIVE_STICKY, a swipe only shows it for a moment.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
