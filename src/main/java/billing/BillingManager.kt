package billing

import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.synerix.android.purchase.billing.BillingRepository
import purchase.PurchaseAgent

/** The billing state: the store's answer to the connection and the repository that talks to it. */
class BillingManager private constructor() {
    /** The BillingClient response code of the connection; no value until the store answers. */
    val responseCode = MutableLiveData<Int>()

    /** Test mode: the purchase flow is logged. */
    fun setTestMode(enabled: Boolean) {
        // A global flag on PurchaseAgent, so it applies to every user of billing, not just this
        // instance.
        PurchaseAgent.debug = enabled
    }

    /** The user's purchases the store last reported. */
    class PurchaseCache {
        /**
         * Volatile so a list put on one thread is seen by readers on others; null until the first
         * put.
         */
        @Volatile
        private var purchases: List<Purchase>? = null

        fun purchases(): List<Purchase>? = purchases

        fun put(purchases: List<Purchase>) {
            this.purchases = purchases
        }
    }

    companion object {
        private val instance = BillingManager()

        val purchaseCache = PurchaseCache()

        /** The process's billing repository, made by the App. */
        var billingRepository: BillingRepository? = null

        fun get(): BillingManager = instance
    }
}
