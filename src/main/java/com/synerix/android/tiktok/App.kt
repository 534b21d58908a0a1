package com.synerix.android.tiktok

import android.app.Application
import android.os.SystemClock
import analytics.EventAgent
import androidx.lifecycle.ProcessLifecycleOwner
import billing.BillingManager
import com.synerix.android.admob.ad.AppOpenAdDecoration
import com.synerix.android.appcontext.AppContextHolder
import com.synerix.android.purchase.billing.BillingRepository
import prefs.SpUtils
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/**
 * The application: holds the process-wide instance, routes the ad library's events to analytics,
 * creates the app-open ad and the billing repository, which connects with the process.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first so App.get() works for everything below, e.g. reading ad unit strings.
        instance = this
        AppContextHolder.appContext = this
        // The first start, on the clock the VIP guides compare it with
        if (SpUtils.getLong(this, FIRST_STARTUP_TIME) == 0L) SpUtils.putLong(this, FIRST_STARTUP_TIME, SystemClock.elapsedRealtime())
        d1.AdEvents.reporter = { name: String, bundle: android.os.Bundle? -> EventAgent.logEvent(name, bundle) }
        AppOpenAdDecoration.instance = AppOpenAdDecoration(this, getString(R.string.admob_app_open_unit_id))
        // Adding the observer replays ON_CREATE, so billing connects here, once per process.
        BillingManager.billingRepository = BillingRepository(this).also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
    }

    companion object {
        /**
         * Changing this key makes every install look like a first start.
         */
        const val FIRST_STARTUP_TIME = "user_first_startup_time_new"

        lateinit var instance: App

        @JvmStatic
        fun get(): App = instance
    }
}
