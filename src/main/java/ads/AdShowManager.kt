package ads

import android.app.Activity
import t9.InterstitialAds

/** Shows an interstitial as a player closes, and tells whether the VIP guide should follow it. */
object AdShowManager {
    private var blocked = false

    /**
     * Shows a waiting interstitial; [callback] is told true when one was shown, so the VIP guide,
     * which removes them, may follow. [placement] names where it shows.
     */
    @JvmStatic
    fun showAd(activity: Activity, placement: String?, callback: (Boolean?) -> Unit) {
        // Stored before the show, so isAdBlocked reflects this call even if the callback never
        // runs.
        blocked = InterstitialAds.isVip()
        // A null result counts as not shown.
        InterstitialAds.showAd(activity) { shown -> callback(shown == true) }
    }

    /** Whether the last interstitial was kept back because the user is VIP. */
    @JvmStatic
    fun isAdBlocked(): Boolean = blocked
}
