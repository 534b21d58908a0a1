/*
 * Observes the native ad value. Null hides the llAd container; a loaded ad shows it, reports it
 * shown, and makes taps on the container report clicks to AdEventHolder's listener.
 */
package listener

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.gms.ads.nativead.NativeAd
import playerad.AdEventHolder
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Shows the player's native ad in its top bar once it has loaded. */
class AdLoadListener(private val activity: Activity) : Observer<NativeAd?> {
    override fun onChanged(value: NativeAd?) {
        // Does nothing if the activity's layout has no llAd view.
        val container = activity.findViewById<View>(R.id.llAd) ?: return
        container.visibility = if (value == null) View.GONE else View.VISIBLE
        if (value != null) {
            container.setOnClickListener { AdEventHolder.listener?.onAdClicked() }
            AdEventHolder.listener?.onAdShown()
        }
    }
}
