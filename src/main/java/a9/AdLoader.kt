/*
 * Puts a fresh AdMob banner into a given container. It builds an AdView with the configured banner
 * unit and the standard banner size, swaps it in for whatever the container held, then starts the
 * request. Once the ad arrives, it logs an analytics event naming the placement.
 */
package a9

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import analytics.EventAgent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.synerix.android.tiktok.advert.AdConfig

/** Loads banner ads into screens. */
object AdLoader {
    /** Puts a banner for [placement] into [container], replacing the one it held. */
    fun load(activity: Activity, container: ViewGroup?, placement: String) {
        // A null container or a finishing activity gets no banner and no request.
        if (container == null || activity.isFinishing) return
        val banner = AdView(activity)
        banner.setAdUnitId(AdConfig.bannerAdUnit())
        banner.setAdSize(AdSize.BANNER)
        banner.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                EventAgent.logEvent("ad_banner_loaded", Bundle().apply { putString("placement", placement) })
            }
        })
        container.removeAllViews()
        // The view is attached before loadAd, so the banner fills in place once the ad comes back.
        container.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
    }
}
