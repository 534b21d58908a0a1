/*
 * Builds its dialog as an AlertDialog whose report button opens FeedbackActivity and whose cancel
 * button only closes it. show() adds it under the tag "report".
 */
package dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.synerix.android.tiktok.ui.activity.FeedbackActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Asks whether to report a problem with the video; yes opens the feedback screen. */
class ReportDialog() : DialogFragment() {
    private var manager: FragmentManager? = null

    constructor(manager: FragmentManager) : this() {
        this.manager = manager
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.report_video_desc)
        .setPositiveButton(R.string.report_video) { _, _ -> startActivity(Intent(requireContext(), FeedbackActivity::class.java)) }
        .setNegativeButton(R.string.cancel, null)
        .create()

    /**
     * Needs the manager from the secondary constructor. An instance made without one, as the
     * system does when it recreates fragments, throws here.
     */
    fun show() = show(manager!!, "report")
}
