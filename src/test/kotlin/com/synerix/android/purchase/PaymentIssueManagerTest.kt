package com.synerix.android.purchase

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.synerix.android.purchase.billing.issue.PaymentIssueManager
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.tiktok.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences

@RunWith(RobolectricTestRunner::class)
class PaymentIssueManagerTest {

    private fun entitlement(expiresInMs: Long) = EntitlementsBean().apply {
        product_identifier = "no_ads_monthly230720"
        payment_state = 0
        expires_date_ms = System.currentTimeMillis() + expiresInMs
    }

    @Test
    fun gracePeriodAsksToFixThePaymentOnceADayWhileTheScreenLives() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = PaymentIssueManager(AppPreferences.get(controller.get()))
        manager.activity = controller.get()
        controller.get().lifecycle.addObserver(manager)

        manager.entitlementsLiveData.value = entitlement(3_600_000)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fix = shadowOf(controller.get()).nextStartedActivity
        assertEquals("play.google.com", fix.data!!.host)

        ShadowDialog.reset()
        manager.entitlementsLiveData.value = entitlement(-3_600_000)
        assertNull(ShadowDialog.getLatestDialog())

        controller.pause().stop().destroy()
        assertNull(manager.activity)
        assertTrue(!manager.entitlementsLiveData.hasObservers())
    }
}
