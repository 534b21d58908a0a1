/*
 * Shows a message with a cancel and a discard button, each forwarded to the listener. AlertDialog
 * closes itself after either button is tapped.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Asks before leaving the preview whether to drop the edited clip. */
class BackConfirmDialog(activity: Activity) : AlertDialog(activity) {
    interface Listener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Read only when a button is tapped, so it may be set after construction. If it is null, a tap
     * just closes the dialog.
     */
    var listener: Listener? = null

    init {
        setMessage(activity.getString(R.string.preview_back_confirm))
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { _, _ -> listener?.onCancel() }
        setButton(BUTTON_POSITIVE, activity.getString(R.string.preview_discard)) { _, _ -> listener?.onConfirm() }
    }
}
