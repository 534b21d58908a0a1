package valbefen

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import ad.AdManager
import adicon.AdIconCallback
import com.google.android.gms.ads.nativead.NativeAd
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
        AdManager.loadNative(activity, ::show)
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
