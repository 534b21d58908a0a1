package valbefen

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import adicon.AdIconCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.synerix.android.tiktok.advert.AdConfig
import t9.InterstitialAds
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Loads a small native "icon" ad for [placement] and slides it into [container]. */
class ValbeFenHelper(
    private val activity: Activity,
    private val placement: String,
    private val container: FrameLayout,
    private val callback: AdIconCallback,
    private val animIn: Int,
    private val animOut: Int
) {
    private var ad: NativeAd? = null

    init {
        if (!InterstitialAds.isVip() && AdConfig.enabled) {
            AdLoader.Builder(activity, activity.getString(R.string.admob_native_unit_id))
                .forNativeAd(::show)
                .build().loadAd(AdRequest.Builder().build())
        }
    }

    private fun show(loaded: NativeAd) {
        if (activity.isFinishing) return loaded.destroy()
        ad = loaded
        container.removeAllViews()
        container.addView(TextView(activity).apply { text = loaded.headline ?: activity.getString(R.string.ad_label) })
        container.visibility = View.VISIBLE
        container.startAnimation(AnimationUtils.loadAnimation(activity, animIn))
        callback.onShown(placement)
    }

    fun destroy() {
        if (ad != null) container.startAnimation(AnimationUtils.loadAnimation(activity, animOut))
        container.visibility = View.GONE
        ad?.destroy()
        ad = null
    }
}
