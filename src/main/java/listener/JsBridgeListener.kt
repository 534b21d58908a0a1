/*
 * Stores a BrowserHelper for the found media on the activity, where the bottom sheet reads it,
 * then shows the sheet. It does nothing while the activity is finishing or after its state is
 * saved.
 */
package listener

import com.synerix.android.tiktok.ui.browser.BrowserActivity
import dialog.BrowserBottomSheet
import dialog.BrowserHelper

/** Offers the media found on the browser's page for download. */
class JsBridgeListener(private val activity: BrowserActivity) {
    fun onMediaFound(pageUrl: String?, media: List<Pair<String, String>>) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        // A null page url falls back to the activity's current url, or to an empty string.
        val helper = BrowserHelper(activity, pageUrl ?: activity.url.orEmpty(), media)
        activity.helper = helper
        activity.bottomSheet = BrowserBottomSheet().also { it.show(activity.supportFragmentManager, "media") }
    }
}
