/*
 * Checks how the launcher screen hands over to MainActivity and then finishes. A plain launch
 * forwards no extras and logs a launch event that names the ad platform. A push with an action the
 * screen recognises forwards its extras plus fcm_key and switches off the app-open ad, while an
 * action it does not recognise is treated as a plain launch. The app-open ad switch is static, so
 * it is turned back on before every test.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.admob.ad.AppOpenAdDecoration
import com.synerix.android.tiktok.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun enableAppOpenAd() {
        // adsEnabled is shared static state that the push test switches off, so each test starts
        // with it on.
        AppOpenAdDecoration.adsEnabled = true
    }

    @Test
    fun launcherHandsOverToMainAndLogsTheLaunch() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()

        val next = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertNull(next.extras)
        assertTrue(startup.isFinishing)
        assertTrue(AppOpenAdDecoration.adsEnabled)
        // The latest event is the launch, and its parameter bundle carries ad_platform.
        val (name, params) = FirebaseAnalytics.getInstance(app).events.last().let { it.first to it.second }
        assertEquals("launch", name)
        assertEquals("admob-ad", params.getString("ad_platform"))
    }

    @Test
    fun pushLaunchForwardsItsExtrasAndSwitchesOffTheAppOpenAd() {
        val push = Intent(app, StartupActivity::class.java)
            .putExtra("action", "open_url").putExtra("url", "https://example.com/v/1")
        val startup = Robolectric.buildActivity(StartupActivity::class.java, push).setup().get()

        val next = shadowOf(startup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // fcm_key is added to the forwarded intent next to the push's own extras, such as url.
        assertEquals(539035696, next.getIntExtra("fcm_key", 0))
        assertEquals("https://example.com/v/1", next.getStringExtra("url"))
        assertFalse(AppOpenAdDecoration.adsEnabled)
    }

    @Test
    fun unknownPushActionDropsTheExtras() {
        // open_settings is not an action the screen handles, so it drops the extras and leaves the
        // ad on.
        val other = Intent(app, StartupActivity::class.java).putExtra("action", "open_settings")
        val startup = Robolectric.buildActivity(StartupActivity::class.java, other).setup().get()

        assertNull(shadowOf(startup).nextStartedActivity.extras)
        assertTrue(AppOpenAdDecoration.adsEnabled)
    }
}
