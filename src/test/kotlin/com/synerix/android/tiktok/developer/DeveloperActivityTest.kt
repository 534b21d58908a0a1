/*
 * Tests of DeveloperActivity's panel: the facts it shows, the buttons that open a dialog, a screen
 * and a purchase action, and the rule that the discount dialog is offered once and not again until
 * time has passed. offered() clicks the discount button, notes whether a fragment tagged
 * "DiscountDialog" appeared, then dismisses it and runs the looper so the next call starts clean.
 */
package com.synerix.android.tiktok.developer

import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.synerix.android.tiktok.ui.activity.PushSingleVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import vipguide.WeekVipGuideDialog
import discount.DiscountDialog

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {
    @Test
    fun thePanelShowsItsFactsAndItsButtonsOpenTheirTargets() {
        // The device ID is written to secure settings before the panel is built, so the panel
        // shows this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "d3v1ce")
        val panel = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        // The labels must end with the platform "admob-ad" and the device ID set above.
        assertEquals("广告平台：admob-ad", panel.findViewById<TextView>(R.id.tvAdPlatform).text.toString())
        assertEquals("设备ID：d3v1ce", panel.findViewById<TextView>(R.id.tvDeviceID).text.toString())

        panel.findViewById<android.view.View>(R.id.btn_vipGuideWeekDialog).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WeekVipGuideDialog)

        panel.findViewById<android.view.View>(R.id.btn_pushVideoActivity).performClick()
        val push = shadowOf(panel).nextStartedActivity
        assertEquals(PushSingleVideoActivity::class.java.name, push.component!!.className)
        // The intent the panel started is used to build that screen and check what it shows.
        val video = Robolectric.buildActivity(PushSingleVideoActivity::class.java, push).setup().get()
        assertEquals("Baby cat", video.findViewById<TextView>(R.id.tvAuthor).text.toString())

        panel.findViewById<android.view.View>(R.id.btn_consume).performClick()
        // The consume button shows no toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun theDiscountDialogShowsOnTheSetDataAndAgainAnHourLater() {
        val panel = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        fun offered(): Boolean {
            panel.findViewById<android.view.View>(R.id.btn_discountSkuDialog).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = panel.supportFragmentManager.findFragmentByTag("DiscountDialog") != null
            DiscountDialog.dismiss(panel.supportFragmentManager)
            shadowOf(Looper.getMainLooper()).idle()
            return shown
        }

        // The set-data button comes first, so there is a discount to offer.
        panel.findViewById<android.view.View>(R.id.btn_setDiscountData).performClick()
        assertTrue(offered())
        // Asked again right away, the dialog is refused.
        assertFalse(offered())

        // Moving last_discount_dialog_time_new in "common_sp" two hours back makes the last
        // showing two hours old, and the dialog is offered again.
        panel.getSharedPreferences("common_sp", 0).edit()
            .putLong("last_discount_dialog_time_new", System.currentTimeMillis() - 2 * 3600000L).commit()
        assertTrue(offered())
    }
}
