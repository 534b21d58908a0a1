package billing

import androidx.lifecycle.MutableLiveData
import com.synerix.android.purchase.billing.BillingRepository

/** The billing state: the store's answer to the connection and the repository that talks to it. */
class BillingManager private constructor() {
    /** The BillingClient response code of the connection; no value until the store answers. */
    val responseCode = MutableLiveData<Int>()

    companion object {
        private val instance = BillingManager()

        /** The process's billing repository, made by the App. */
        var billingRepository: BillingRepository? = null

        fun get(): BillingManager = instance
    }
}
