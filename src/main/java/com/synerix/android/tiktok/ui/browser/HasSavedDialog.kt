package com.synerix.android.tiktok.ui.browser

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import viewmodel.BrowserViewModel

/** Tells where the saved videos are; "don't show again" hides the tip for good. */
fun showHasSavedDialog(viewModel: BrowserViewModel, activity: Activity, onDone: () -> Unit) {
    // Closing by back or by touching outside presses neither button, so onDone is not called then.
    AlertDialog.Builder(activity)
        .setMessage(R.string.browser_has_saved)
        .setPositiveButton(R.string.ok) { _, _ -> onDone() }
        .setNegativeButton(R.string.browser_do_not_show) { _, _ ->
            viewModel.hideSavedTip()
            onDone()
        }
        .show()
}
