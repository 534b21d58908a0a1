package com.synerix.android.admob

import android.os.Looper
import app.ads.sdk.base.registry.AdRegistry
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.admob.ad.AppOpenAdDecoration
import com.synerix.android.admob.consent.ConsentManager
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.startUpLikeTheSystem
import com.synerix.android.tiktok.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdmobStartTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val events get() = FirebaseAnalytics.getInstance(app).events.map { it.first }
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun freshConsent() {
        ConsentManager.instance = null
        AppOpenAdDecoration.adsEnabled = true
    }

    private fun startUpWithConsent() {
        app.getSharedPreferences("ad_sp", 0).edit().putBoolean("consent_save_key", true).commit()
        startUpLikeTheSystem()
    }

    @Test
    fun initializerRegistersAdmobAndReachesItsFinishCallback() {
        var finished = false
        AdmobInitializer.Companion(null).setOnInitFinish { finished = true }

        AdmobInitializer().create(app)
        mainLooper.idle()

        assertTrue(finished)
        assertEquals("admob-ad", AdRegistry.factories["admob-ad"]!!.adPlatform)
        assertEquals("admob-ad", AdRegistry.consentManagers["admob-ad"]!!.adPlatform)
    }

    @Test
    fun consentAnswerIsKeptInAdSpAcrossLaunches() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val consent = ConsentManager.companion.getInstance(app)
        assertFalse(consent.canRequestAd())

        consent.requestConsentInfo(activity)
        mainLooper.idle()

        assertTrue(consent.canRequestAd())
        assertTrue(app.getSharedPreferences("ad_sp", 0).getBoolean("consent_save_key", false))
        ConsentManager.instance = null
        assertTrue(ConsentManager.companion.getInstance(app).canRequestAd())
    }

    @Test
    fun appOpenAdLoadsOnProcessStartAndShowsOnTheNextOne() {
        startUpWithConsent()
        val ad = AppOpenAdDecoration.instance

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        mainLooper.idle()
        assertTrue(ad.isReady)
        screen.pause().stop()
        mainLooper.idleFor(Duration.ofSeconds(2))
        screen.restart().resume()
        mainLooper.idle()

        assertTrue(events.containsAll(listOf("ad_load_success_c", "ad_impression_c", "ad_close_c")))
        assertFalse(ad.showing)
        screen.pause().stop().destroy()
        mainLooper.idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun appOpenAdIsSkippedWhenSwitchedOff() {
        startUpWithConsent()
        AppOpenAdDecoration.adsEnabled = false

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        mainLooper.idle()

        assertNull(AppOpenAdDecoration.instance.appOpenAd)
        assertFalse(AppOpenAdDecoration.instance.loading)
        screen.pause().stop().destroy()
        mainLooper.idleFor(Duration.ofSeconds(2))
    }
}
