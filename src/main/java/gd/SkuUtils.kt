package gd

import androidx.lifecycle.Observer
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import discount.BooleanUtils
import viewmodel.VipGuidViewModel

/** Readies the VIP plans while a screen that may offer them is open. */
object SkuUtils {
    /**
     * A single observer instance, so release removes exactly what init added, and a second init
     * adds nothing.
     */
    private val queryWhenConnected = Observer<Int?> { code ->
        if (code == BillingClient.BillingResponseCode.OK) BillingManager.billingRepository?.querySkuDetails(VipGuidViewModel.PRODUCTS)
    }

    /** Looks the plans up once the store is connected. */
    fun init() = BillingManager.get().responseCode.observeForever(queryWhenConnected)

    fun release() = BillingManager.get().responseCode.removeObserver(queryWhenConnected)

    /**
     * True only when showed is true; null gives false.
     */
    fun shouldShowVipGuide(showed: Boolean?): Boolean = BooleanUtils.isTrue(showed)
}
