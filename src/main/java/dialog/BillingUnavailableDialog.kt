package dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Tells the user that Google Play billing can't be reached, so nothing can be bought now. */
class BillingUnavailableDialog(activity: FragmentActivity) : AlertDialog(activity) {
    init {
        setTitle(R.string.billing_unavailable_title)
        setMessage(activity.getString(R.string.billing_unavailable_desc))
        // OK only closes the dialog; nothing else runs on dismiss.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok)) { _, _ -> dismiss() }
    }
}
