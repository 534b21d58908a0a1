package ad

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

    fun loadAd() {
        if (InterstitialAds.isVip() || !AdConfig.enabled) return
        val app = App.get()
        AdLoader.Builder(app, app.getString(R.string.admob_native_unit_id))
            .forNativeAd { ad ->
                nativeAd.value?.destroy()
                nativeAd.value = ad
                AdEventHolder.listener?.onAdLoaded()
            }
            .build().loadAd(AdRequest.Builder().build())
    }
}
