/*
 * Owns a BillingClient and routes its results to shared state. Connection codes go to
 * BillingManager's responseCode, product details to skuDetails, and bought purchases to
 * VipEvents.vipState. create must run before the other calls because billingClient is lateinit:
 * querySkuDetails checks for that, while launchBillingFlow, consume and the purchase handlers rely
 * on it. After a successful connection, existing subscriptions and one-time purchases are queried
 * and sent through handlePurchase, the same path onPurchasesUpdated takes for new purchases.
 */
package com.synerix.android.purchase.billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import analytics.EventAgent
import billing.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import purchase.PurchaseAgent
import vipstate.VipEvents
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Talks to Google Play billing for the process: connects on ON_CREATE and disconnects on
 * ON_DESTROY (through BillingRepository_LifecycleAdapter), reports the connection's response code,
 * queries the products and completes purchases.
 */
class BillingRepository(private val context: Context) : LifecycleObserver, BillingClientStateListener,
    PurchasesUpdatedListener {
    /**
     * Assigned only in create; reading it before then throws, which is why querySkuDetails tests
     * isInitialized.
     */
    private lateinit var billingClient: BillingClient

    /** The products the store knows, by product id. */
    val skuDetails = MutableLiveData<Map<String, SkuDetails>>(emptyMap())

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        billingClient = BillingClient.newBuilder(context.applicationContext).setListener(this)
            .enablePendingPurchases().build()
        billingClient.startConnection(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Only a ready client is disconnected; a client that is still connecting or already
        // disconnected is left as it is.
        if (billingClient.isReady) billingClient.endConnection()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        log("onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
        // postValue lets this run on the billing callback's thread. Observers get the code on the
        // main thread, and posts that come close together may collapse into the last one.
        BillingManager.get().responseCode.postValue(result.responseCode)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Subscriptions go straight to handlePurchase, while one-time purchases are also put
            // in the purchase cache first.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases -> purchases.forEach(::handlePurchase) }
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                BillingManager.purchaseCache.put(purchases)
                purchases.forEach(::handlePurchase)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        BillingManager.get().responseCode.postValue(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
    }

    /** Looks the products up as subscriptions and as one-time products, keeping those the store knows. */
    fun querySkuDetails(productIds: List<String>) {
        // Before create, or while disconnected, the query is dropped without queueing, so callers
        // must ask again once setup is done.
        if (!this::billingClient.isInitialized || !billingClient.isReady) return
        // Each id is asked for under both types, so a product is found whether it is a
        // subscription or one-time. An id the store does not know for a type simply does not come
        // back.
        for (type in listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP)) {
            val params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(type).build()
            billingClient.querySkuDetailsAsync(params) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && !list.isNullOrEmpty()) {
                    // The two answers can arrive in either order, so each merges into the current
                    // map, and a later entry for the same sku wins. Example: subs returns {a} and
                    // inapp returns {b}, so the map becomes {a} and then {a, b}.
                    skuDetails.postValue(skuDetails.value.orEmpty() + list.associateBy { it.sku })
                }
            }
        }
    }

    fun launchBillingFlow(activity: Activity, sku: SkuDetails) {
        // The page the user came from (empty when no tracker is set) is logged with the sku before
        // the store's purchase screen opens.
        val pageFrom = PurchaseAgent.pageTracker?.pageFrom.orEmpty()
        EventAgent.logEvent("vip_purchase_start", Bundle().apply { putString("sku", sku.sku); putString("from", pageFrom) })
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        log("onPurchasesUpdated: ${result.responseCode}")
        // Any other response code, a user cancel for example, is only logged. A null list with OK
        // does nothing.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases?.forEach(::handlePurchase)
    }

    /** A purchased product makes the user VIP; it is acknowledged first when it still needs it. */
    private fun handlePurchase(purchase: Purchase) {
        // Pending and unspecified purchases are skipped, so VIP is granted only for completed
        // payments.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The acknowledgment's result is only logged; neither the success event nor the VIP
            // state waits for it. The success event fires only for unacknowledged purchases, so a
            // purchase found again by the setup query is not counted twice.
            billingClient.acknowledgePurchase(params) { log("acknowledged: ${it.responseCode}") }
            EventAgent.logEvent("vip_purchase_success", Bundle().apply {
                putString("sku", purchase.skus.firstOrNull())
                putString("from", PurchaseAgent.pageTracker?.pageFrom.orEmpty())
            })
        }
        VipEvents.vipState.postValue(true)
    }

    /** Consumes the purchases (so they can be bought again); [onDone] is told whether all were consumed. */
    fun consume(purchases: List<Purchase>, onDone: (Boolean) -> Unit) {
        // An empty list reports success at once without calling the client.
        if (purchases.isEmpty()) return onDone(true)
        // Each consume callback counts down, and the one that reaches zero reports, so onDone runs
        // exactly once whatever order the answers arrive in. Example: with three purchases and one
        // failed call, onDone(false) runs after the third answer.
        val left = AtomicInteger(purchases.size)
        val allConsumed = AtomicBoolean(true)
        for (purchase in purchases) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) allConsumed.set(false)
                if (left.decrementAndGet() == 0) onDone(allConsumed.get())
            }
        }
    }

    private fun log(message: String) {
        if (PurchaseAgent.debug) Log.d("PurchaseAgent::", "[BillingRepository]$message")
    }
}
