package dialog

import android.widget.Toast
import com.synerix.android.downloads.DownloadManagerHolder
import com.synerix.android.downloads.bean.TikTask
import com.synerix.android.tiktok.ui.browser.BrowserActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The media found on a browser page, each with its kind ("video" or "image"), and their download. */
class BrowserHelper(private val activity: BrowserActivity, private val pageUrl: String, val media: List<Pair<String, String>>) {
    fun download(index: Int) {
        val (url, type) = media[index]
        // The hash is made unsigned so the name has no minus sign: hash -1 gives "4294967295". Any
        // kind but "image" gets ".mp4".
        val name = "${url.hashCode().toUInt()}.${if (type == "image") "jpg" else "mp4"}"
        DownloadManagerHolder.get(activity).download(pageUrl, TikTask.Request(url, type, name), "browser")
        Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show()
    }
}
