/*
 * Keeps the player's current AdMob native ad in a LiveData. loadAd asks loadNative for an ad and,
 * when one arrives, destroys the ad held, publishes the new one and tells the player's ad-event
 * listener. No request is made for VIP users or with ads disabled.
 */
package ad

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.advert.AdConfig
import playerad.AdEventHolder
import t9.InterstitialAds
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The player's native ad. */
object AdManager {
    val nativeAd = MutableLiveData<NativeAd?>()

    fun loadAd() = loadNative(App.get()) { ad ->
        nativeAd.value?.destroy()
        // This uses setValue rather than postValue, so the callback must run on the main thread.
        nativeAd.value = ad
        AdEventHolder.listener?.onAdLoaded()
    }

    /** Loads a native ad for [onLoaded], unless the user is VIP or ads are off. */
    fun loadNative(context: Context, onLoaded: (NativeAd) -> Unit) {
        if (InterstitialAds.isVip() || !AdConfig.enabled) return
        AdLoader.Builder(context, context.getString(R.string.admob_native_unit_id))
            .forNativeAd { onLoaded(it) }
            .build().loadAd(AdRequest.Builder().build())
    }
}
