package a9

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.synerix.android.tiktok.App
import t9.InterstitialAds

/** Ad preparation for a screen: its interstitial and its banner. */
object AdsHelper {
    val interstitial = Interstitial()
    val banner = Banner()

    class Interstitial {
        /** The interstitial this helper preloaded, held until released. */
        var cached: InterstitialAd? = null
            private set

        // cached takes whatever the preload callback hands back; a later result replaces an
        // earlier one.
        fun preload() = InterstitialAds.preload(App.get()) { cached = it }

        fun release() {
            // Drops only this helper's reference; nothing is done to the ad itself.
            cached = null
        }
    }

    class Banner {
        /** Makes sure the ads SDK is started before a banner loads. */
        fun init() = MobileAds.initialize(App.get()) { }
    }
}
