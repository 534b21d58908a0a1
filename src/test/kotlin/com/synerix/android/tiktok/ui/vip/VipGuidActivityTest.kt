/*
 * Robolectric tests of opening the paywall with VipGuidActivity.start from a MainActivity host,
 * using the launcher of a DiscountSkuHelper. The billing response code decides the path. With 0,
 * the paywall activity is launched, logs its show event and finishes once VipEvents.vipState turns
 * true. With 3, which the start-up routine yields here, no activity starts and a
 * BillingUnavailableDialog is shown. VipEvents.vipState and the response code of the
 * BillingManager singleton live outside the test instance, so @Before resets both and @After tears
 * the host down.
 */
package com.synerix.android.tiktok.ui.vip

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import billing.BillingManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.tiktok.startUpLikeTheSystem
import com.synerix.android.tiktok.ui.activity.MainActivity
import dialog.BillingUnavailableDialog
import discount.DiscountSkuHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vipstate.VipEvents
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipGuidActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noVipYet() {
        // A new LiveData with no value makes vipState read null at the start, as the last test
        // asserts. Observers left on the previous test's LiveData then never see this test's
        // values.
        VipEvents.vipState = MutableLiveData()
        // Clears any response code a previous test left on the shared BillingManager.
        BillingManager.get().responseCode.value = null
    }

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own host
     * controller.
     */
    private val host = Robolectric.buildActivity(MainActivity::class.java)

    private fun hostWithHelper(): Pair<MainActivity, DiscountSkuHelper> {
        // The helper is built while the host is only created, before start and resume are run.
        val helper = DiscountSkuHelper(host.create().get())
        host.start().resume()
        return host.get() to helper
    }

    @After
    fun closeHost() {
        // idleFor moves the main looper's clock 2 s forward and runs work posted with delays in
        // that window, after the host is destroyed.
        host.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun startOpensThePaywallWhichClosesWhenTheUserBecomesVip() {
        // Response code 0 is set before the host starts; it is the case in which start opens the
        // paywall.
        BillingManager.get().responseCode.value = 0
        val (host, helper) = hostWithHelper()

        VipGuidActivity.start(host, "history", helper.vipGuidLauncher)

        // Robolectric records the launch on the host's shadow instead of running it, so the test
        // builds the paywall itself from the recorded intent.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(VipGuidActivity::class.java.name, intent.component!!.className)
        assertEquals("history", intent.getStringExtra("page_from"))
        val paywall = Robolectric.buildActivity(VipGuidActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Child views in the compose view show that the paywall set its content during setup.
        assertTrue(paywall.binding.composeView.childCount > 0)
        val shown = FirebaseAnalytics.getInstance(app).events.last { it.first == "show_vip_guid_page" }
        assertEquals("1_type", shown.second.getString("type"))
        assertFalse(paywall.isFinishing)

        VipEvents.vipState.value = true

        // On the main thread, LiveData setValue calls active observers at once, so the paywall is
        // already finishing without idling the looper.
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun withNoStoreBillingAnswersUnavailableAndTheDialogShowsInstead() {
        startUpLikeTheSystem()
        shadowOf(Looper.getMainLooper()).idle()
        // The start-up routine leaves response code 3 on the shared BillingManager, the case in
        // which start must not open the paywall.
        assertEquals(3, BillingManager.get().responseCode.value)
        val (host, helper) = hostWithHelper()

        VipGuidActivity.start(host, "history", helper.vipGuidLauncher)

        // Nothing was launched, so the host's shadow has no started activity to return.
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog() is BillingUnavailableDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // vipState keeps the empty value set in @Before, because the unavailable path sets no VIP
        // state.
        assertNull(VipEvents.vipState.value)
    }
}
