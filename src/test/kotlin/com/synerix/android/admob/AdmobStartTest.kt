/*
 * Robolectric tests of the AdMob start-up path: the initializer registering the platform, the
 * consent prompt and app-open ad on a fresh install, and the switch that turns the app-open ad
 * off. Each test starts with no ConsentManager singleton and the ads switch on, then drives
 * MainActivity through its lifecycle and runs the main looper so posted work finishes before the
 * asserts. Results are read from the ad decoration's fields, the "ad_sp" preferences and the names
 * of logged analytics events.
 */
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
import org.junit.Assert.assertNotSame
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
    /**
     * Each logged event is a pair whose first element is its name, and only the names are
     * compared.
     */
    private val events get() = FirebaseAnalytics.getInstance(app).events.map { it.first }
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun freshConsent() {
        // With no singleton, the next getInstance builds a new manager that reads the stored
        // consent again, as a new process would.
        ConsentManager.instance = null
        AppOpenAdDecoration.adsEnabled = true
    }

    @Test
    fun initializerRegistersAdmobAndReachesItsFinishCallback() {
        var finished = false
        // The callback is set before create runs, so the finish can be seen.
        AdmobInitializer.Companion(null).setOnInitFinish { finished = true }

        AdmobInitializer().create(app)
        mainLooper.idle()

        assertTrue(finished)
        // "admob-ad" is the key under which both the ad factory and the consent manager must be
        // registered.
        assertEquals("admob-ad", AdRegistry.factories["admob-ad"]!!.adPlatform)
        assertEquals("admob-ad", AdRegistry.consentManagers["admob-ad"]!!.adPlatform)
    }

    @Test
    fun onAFreshInstallTheHomeScreenAsksConsentAndTheAppOpenAdThenLoadsAndShows() {
        startUpLikeTheSystem()
        val ad = AppOpenAdDecoration.instance
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        mainLooper.idle()
        // the answer comes after the first foreground, and is kept for the next launch
        assertFalse(ad.isReady)
        // Consent is already saved during the first launch, though the ad is not ready yet.
        assertTrue(app.getSharedPreferences("ad_sp", 0).getBoolean("consent_save_key", false))
        // Dropping the singleton and asking again shows that the stored answer alone allows ad
        // requests.
        ConsentManager.instance = null
        assertTrue(ConsentManager.companion.getInstance(app).canRequestAd())
        // Leaving for two seconds and coming back counts as a return to the foreground: the first
        // return loads the ad, the second shows it.
        fun backToTheForeground() {
            screen.pause().stop()
            mainLooper.idleFor(Duration.ofSeconds(2))
            screen.restart().resume()
            mainLooper.idle()
        }

        backToTheForeground()
        val loaded = ad.appOpenAd
        assertTrue(ad.isReady)
        backToTheForeground()

        // shown, closed, and the next one loaded
        assertTrue(events.containsAll(listOf("ad_impression_c", "ad_close_c")))
        // After the close, a new ad object has replaced the one that was shown.
        assertNotSame(loaded, ad.appOpenAd)
        assertFalse(ad.showing)
        // Destroying the screen and idling lets its delayed work run before the next test starts.
        screen.pause().stop().destroy()
        mainLooper.idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun appOpenAdIsSkippedWhenSwitchedOff() {
        // Consent is stored beforehand, so the only thing that can keep the ad from loading is the
        // switch.
        app.getSharedPreferences("ad_sp", 0).edit().putBoolean("consent_save_key", true).commit()
        startUpLikeTheSystem()
        AppOpenAdDecoration.adsEnabled = false

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        mainLooper.idle()

        assertNull(AppOpenAdDecoration.instance.appOpenAd)
        assertFalse(AppOpenAdDecoration.instance.loading)
        screen.pause().stop().destroy()
        mainLooper.idleFor(Duration.ofSeconds(2))
    }
}
