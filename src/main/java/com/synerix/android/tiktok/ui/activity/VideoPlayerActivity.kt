/*
 * A media player screen built on PlayerActivity. Launching it logs an analytics event for the
 * media type and passes the path, source and type as intent extras. On create it binds the ad
 * views, observes the native ad, starts ad loading and increments a stored play counter. Closing
 * is routed through AdShowManager, and super.finish runs only inside its callback. Listeners added
 * through addDestroyListener are held until onDestroy runs them once.
 */
package com.synerix.android.tiktok.ui.activity

import ad.AdManager
import ads.AdShowManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import appstate.AppHolder
import com.synerix.android.player.PlayerActivity
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import com.google.firebase.analytics.FirebaseAnalytics
import discount.BooleanUtils
import discount.DiscountSkuHelper
import java.util.LinkedList
import listener.AdLoadListener
import listener.DestroyListener
import listener.DestroyListenerOwner
import io.LazyLog
import log.EventLog
import playerad.AdEventHolder
import playerad.AdEventListener
import prefs.SpUtils
import tiktok.video.downloader.nowatermark.tiktokdownload.R

class VideoPlayerActivity : PlayerActivity(), View.OnClickListener, DestroyListenerOwner {

    companion object {
        /**
         * Only "video" and "video_no_water" get their own events; any other value, including null,
         * logs the audio event. The extras are stored under the keys "path", "play_source" and
         * "media_type".
         */
        fun start(context: Context, url: String, playSource: String?, mediaType: String?) {
            if (mediaType == "video") {
                FirebaseAnalytics.getInstance(context).logEvent("action_video_play", null)
                EventLog.log("EventAgent logEvent[action_video_play], bundle=null")
            } else if (mediaType == "video_no_water") {
                FirebaseAnalytics.getInstance(context).logEvent("action_no_water_video_play", null)
                EventLog.log("EventAgent logEvent[action_no_water_video_play], bundle=null")
            } else {
                FirebaseAnalytics.getInstance(context).logEvent("action_audio_play", null)
                EventLog.log("EventAgent logEvent[action_audio_play], bundle=null")
            }
            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("path", url)
                putExtra("play_source", playSource)
                putExtra("media_type", mediaType)
            }
            context.startActivity(intent)
        }
    }

    // ads
    private var llAd: LinearLayout? = null
    private var ivAd: ImageView? = null
    /**
     * Holds the listeners registered while the activity is alive; onDestroy runs them and then
     * empties the list.
     */
    private val destroyListeners = LinkedList<DestroyListener>()


    override fun getLayoutResId() = R.layout.player_top_bar


    override fun addDestroyListener(destroyListener: DestroyListener) {
        // A listener added after destruction is run at once, because the onDestroy pass that would
        // call it has already happened.
        if (util.ActivityUtils.isActivityDestroyed(this)) {
            destroyListener.onDestroy()
        } else {
            destroyListeners.add(destroyListener)
        }
    }

    override fun removeDestroyListener(destroyListener: DestroyListener) {
        destroyListeners.remove(destroyListener)
    }

    //  ===========discount
    private val sharedLiveData = AppHolder.getInstance().showDiscount
    private lateinit var discountSkuHelper: DiscountSkuHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("play_source")
        // AdEventHolder.listener is a single shared slot, so this replaces any listener set
        // earlier with one whose callbacks all do nothing.
        AdEventHolder.listener = object : AdEventListener {
            override fun onAdClicked() {}

            override fun onAdClosed() {}

            override fun onAdFailed() {}

            override fun onAdLoaded() {}

            override fun onAdShown() {}
        }

        llAd = findViewById(R.id.llAd)
        ivAd = findViewById(R.id.ivAd)
        LazyLog.log { "onCreate: llAd: $llAd" }

        AdManager.nativeAd.observe(this, AdLoadListener(this))
        // Ads are requested only when the layout actually contains the llAd container.
        if (llAd != null) {
            //  加载广告
            AdManager.loadAd()
        }
        discountSkuHelper = DiscountSkuHelper(this)

        val app = App.get()
        var playedTime = 0L
        // If the stored value is missing or not numeric, the parse throws and the count restarts
        // from 0. For example, "4" becomes "5", while an unparsable value becomes "1".
        try {
            playedTime = java.lang.Long.parseLong(SpUtils.getPlayedTime(app))
        } catch (ignored: Exception) {
        }
        SpUtils.putString(app, "played_time", (playedTime + 1).toString())
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.ivBack)!!.setOnClickListener(this)
    }


    override fun finish() {
        // The activity stays open until AdShowManager invokes this callback. A true result opens
        // the VIP guide before the real finish.
        AdShowManager.showAd(this, null) { showed ->
            if (BooleanUtils.isTrue(showed)) {
                VipGuidActivity.start(this, "video_played", discountSkuHelper.vipGuidLauncher)
            }
            super.finish()
        }
        // This runs right after showAd returns, without waiting for the callback, so each finish
        // call counts once while ads are blocked.
        if (AdShowManager.isAdBlocked()) {
            val context: Context = App.get()
            var times = 0L

            try {
                val stored = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).getString("block_ad_times", "")
                // A null value falls back to "0". An empty string makes the parse throw, so times
                // stays 0 and "1" is saved.
                times = java.lang.Long.parseLong(stored ?: "0")
            } catch (ignored: Exception) {
            }

            context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putString("block_ad_times", (times + 1).toString()).apply()
        }
    }

    override fun onClick(v: View?) {
        // A null view has no id, so it is ignored.
        if (v?.id == R.id.ivBack) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (listener in destroyListeners) {
            listener.onDestroy()
        }
        // Clearing the list drops the references so no listener runs a second time.
        destroyListeners.clear()
    }

    override fun onResume() {
        super.onResume()
        // The flags are set again on every resume to hide the navigation bar in sticky immersive
        // mode.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    // instance state is intentionally not saved
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }


}
