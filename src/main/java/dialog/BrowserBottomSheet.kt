/*
 * Builds a vertical list of text rows from the media held by the hosting BrowserActivity's helper.
 * Each row shows the media's kind and the last path segment of its url. A tap downloads that entry
 * by its index and closes the sheet.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.synerix.android.tiktok.ui.browser.BrowserActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Lists the media found on the browser's page; a tap downloads one. */
class BrowserBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the host isn't a BrowserActivity, or its helper is null, no rows are added and the
        // sheet is empty.
        val helper = (activity as? BrowserActivity)?.helper
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        helper?.media?.forEachIndexed { index, (url, type) ->
            list.addView(TextView(requireContext()).apply {
                // For example, a url ending in /clips/a.mp4 of kind "video" passes "video" and
                // "a.mp4" to the format string.
                text = getString(R.string.browser_download_item, type, url.substringAfterLast('/'))
                setPadding(48, 36, 48, 36)
                setOnClickListener {
                    helper.download(index)
                    // Dismisses allowing state loss, so a tap that lands as the activity saves its
                    // state doesn't throw.
                    dismissAllowingStateLoss()
                }
            })
        }
        return list
    }
}
