package t9

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.synerix.android.tiktok.advert.AdConfig
import g7.DirectAdCenter
import vipstate.VipEvents
import java.util.concurrent.CopyOnWriteArrayList

/** The app's interstitial ads: loaded ahead, shown when a screen is left. */
object InterstitialAds {
    /** Emits when the user's VIP state changes, which decides whether ads show at all. */
    val eventSource: LiveData<Boolean>
        get() = VipEvents.vipState

    /** The interstitials loaded and not shown yet. */
    val listLiveData = MutableLiveData(CopyOnWriteArrayList<InterstitialAd>())

    private var loading = false

    fun isVip(): Boolean = common.VipUtil.isVip()

    /** Loads an interstitial unless one is waiting, one is loading or ads are off. */
    fun preload(context: Context, onLoaded: (InterstitialAd) -> Unit = {}) {
        if (isVip() || !AdConfig.enabled || loading || listLiveData.value!!.isNotEmpty()) return
        loading = true
        InterstitialAd.load(context, AdConfig.interstitialAdUnit(), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loading = false
                listLiveData.value = listLiveData.value!!.apply { add(ad) }
                onLoaded(ad)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
            }
        })
    }

    /**
     * Shows a waiting interstitial, or else the house ad in its place, then answers with whether
     * one was shown.
     */
    fun showAd(activity: Activity, callback: (Any?) -> Unit) {
        val ads = listLiveData.value!!
        val ad = ads.firstOrNull()
        if (isVip() || !AdConfig.enabled || activity.isFinishing) {
            callback(false)
            return
        }
        if (ad == null) {
            callback(DirectAdCenter.fallbackAd?.show(activity, AdConfig.interstitialAdUnit()) == true)
            return
        }
        ads.remove(ad)
        listLiveData.value = ads
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                callback(true)
                preload(activity.applicationContext)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback(false)
            }
        })
        ad.show(activity)
    }
}
