/*
 * Checks that the home screen, fed an entitlements answer from a MockWebServer, asks just once to
 * fix a payment and that confirming opens a link for the entitlement's product. The served list
 * holds two entitlements for the same product, one expiring in an hour and one that expired an
 * hour ago. The entitlements URL is cleared after the test so later tests do not reach the stopped
 * server.
 */
package com.synerix.android.purchase

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.synerix.android.tiktok.startUpLikeTheSystem
import com.synerix.android.tiktok.ui.activity.MainActivity
import com.synerix.android.tiktok.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import purchase.PurchaseAgent

@RunWith(RobolectricTestRunner::class)
class PaymentIssueManagerTest {
    private val server = MockWebServer()

    @After
    fun stopServer() {
        PurchaseAgent.entitlementsUrl = null
        server.shutdown()
    }

    private fun entitlement(expiresInMs: Long) =
        """{"product_identifier":"no_ads_monthly230720","payment_state":0,"expires_date_ms":${System.currentTimeMillis() + expiresInMs}}"""

    @Test
    fun homeScreenAsksOnceADayToFixAPaymentInGracePeriodOrOnHold() {
        server.enqueue(MockResponse().setBody("""{"entitlements":[${entitlement(3_600_000)},${entitlement(-3_600_000)}]}"""))
        server.start()
        PurchaseAgent.entitlementsUrl = server.url("/entitlements").toString()
        startUpLikeTheSystem()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

        waitFor { ShadowDialog.getLatestDialog() != null }
        // The request must carry a device_id query parameter.
        assertNotNull(server.takeRequest().requestUrl.queryParameter("device_id"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Two entitlements were served, yet only one dialog appears.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fix = shadowOf(controller.get()).nextStartedActivity
        // The started activity's data names the product in its "sku" query parameter.
        assertEquals("no_ads_monthly230720", fix.data!!.getQueryParameter("sku"))

        controller.pause().stop().destroy()
    }
}
