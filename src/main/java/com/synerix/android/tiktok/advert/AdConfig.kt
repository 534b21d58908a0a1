package com.synerix.android.tiktok.advert

import com.synerix.android.tiktok.App
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The app's ad settings: whether ads are shown and the ad units. */
object AdConfig {
    /** Whether the app shows ads (the remote switch; on unless it says otherwise). */
    var enabled: Boolean = true

    /**
     * Reads through App.get(), so only valid after App.onCreate.
     */
    fun interstitialAdUnit(): String = App.get().getString(R.string.admob_interstitial_unit_id)

    fun bannerAdUnit(): String = App.get().getString(R.string.admob_banner_unit_id)
}
