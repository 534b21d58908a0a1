/*
 * Shows a guide screen from which the start button, the skip text and the back key all lead to the
 * main screen, and the guide then closes itself. Each resume logs an analytics event and writes
 * the same event to the app log. When the launching intent has extras and is recognized as a push
 * intent, navigation marks the ad state as push-opened, turns off app-open ads and forwards the
 * extras with an added integer.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import base.BaseActivity
import base.GuideScrollListener

import com.synerix.android.admob.ad.AppOpenAdDecoration
import com.google.firebase.analytics.FirebaseAnalytics

import log.EventLog
import ads.AdState
import databinding.ActivityGuideBinding
import push.PushHelper

import tiktok.video.downloader.nowatermark.tiktokdownload.R

class GuideActivity : BaseActivity() {

    lateinit var binding: ActivityGuideBinding
    var ready: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide)
        ready = false
        binding.btnStart.setOnClickListener { navigateToMain() }
        binding.tvSkip.setOnClickListener { navigateToMain() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // View.setOnScrollChangeListener exists only from API 23, so older devices get no
            // guide scroll listener.
            binding.scrollGuide.setOnScrollChangeListener(GuideScrollListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first, so returning from the background counts
        // again.
        FirebaseAnalytics.getInstance(this).logEvent("go_why_down", null)
        EventLog.log("EventAgent logEvent[go_why_down], bundle=null")
    }

    /**
     * Back does not just close the guide; it goes on to the main screen.
     */
    override fun onBackPressed() {
        navigateToMain()
    }

    fun navigateToMain() {
        val intent = Intent(this@GuideActivity, MainActivity::class.java)
        // An intent without extras forwards nothing, even if it came from a push.
        this.getIntent().extras?.let { bundle ->
            // Launched from a push notification: pass its extras on to the main screen
            if (PushHelper.isFcmIntent(this@GuideActivity.getIntent())) {
                // Both flags are set before startActivity, so they are already in place when the
                // main screen starts.
                AdState.openedFromPush = true
                AppOpenAdDecoration.adsEnabled = false
                bundle.putInt("fcm_key", 539035696)
                intent.putExtras(bundle)
            }
        }
        startActivity(intent)
        // Finishing takes the guide off the back stack, so pressing back on the main screen does
        // not return here.
        finish()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
