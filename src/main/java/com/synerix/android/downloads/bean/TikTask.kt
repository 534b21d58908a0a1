package com.synerix.android.downloads.bean

import com.liulishuo.okdownload.DownloadTask

/** One queued download: what to fetch, its list row and, once made, its okdownload task. */
class TikTask(val task: Request, val novaTask: NovaTask) {
    /**
     * Null until a task is made for it. createTask gives none for a blank url.
     */
    var downloadTask: DownloadTask? = null

    /** What to fetch: the media url, its kind ("video", "audio" or "image") and the file name. */
    class Request(val url: String, val type: String, val name: String)
}
