/*
 * Logs ad_icon_show with the placement and the simple class name of the callback's screen.
 */
package adicon

import android.app.Activity
import android.os.Bundle
import analytics.EventAgent

/** Reports the icon ad of a screen. */
class AdIconCallback(private val activity: Activity) {
    fun onShown(placement: String) = EventAgent.logEvent("ad_icon_show", Bundle().apply {
        putString("placement", placement)
        putString("page", activity.javaClass.simpleName)
    })
}
