/*
 * Checks the two ways out of the guide screen. Start opens MainActivity with no extras and
 * finishes the guide, while skip on a guide that was launched by a push carries that push's action
 * forward together with an fcm_key extra. Reaching the resumed state also logs an analytics event.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.tiktok.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun startClickOpensMainAndResumeLogsTheGuideEvent() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // setup runs the guide through resume, so by the time it returns the resume event is the
        // latest one logged.
        assertEquals("go_why_down", FirebaseAnalytics.getInstance(app).events.last().first)

        guide.binding.btnStart.performClick()

        val next = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // A plain launch passes nothing on, so the intent has no extras at all.
        assertNull(next.extras)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun skipFromAPushCarriesThePushExtras() {
        // An action extra on the launch intent is what makes the guide treat this start as coming
        // from a push.
        val push = Intent(app, GuideActivity::class.java).putExtra("action", "download_url")
        val guide = Robolectric.buildActivity(GuideActivity::class.java, push).setup().get()

        guide.binding.tvSkip.performClick()

        val next = shadowOf(guide).nextStartedActivity
        assertEquals("download_url", next.getStringExtra("action"))
        // The fcm_key value is compared exactly as the guide sets it.
        assertEquals(539035696, next.getIntExtra("fcm_key", 0))
    }
}
