package com.synerix.android.downloads

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import com.synerix.android.downloads.analytics.EventTracker
import com.synerix.android.downloads.bean.NovaTask
import com.synerix.android.downloads.bean.TikTask
import com.synerix.android.downloads.manager.TaskRegistry
import com.synerix.android.downloads.service.DownloadWorker
import java.io.File

/** Queues downloads: each runs in a DownloadWorker, which fetches it with okdownload. */
class DownloadManagerHolder private constructor(val context: Context?) {

    /** The folder downloads are saved in. */
    val downloadDir: File
        get() = File(context!!.getExternalFilesDir(null) ?: context.filesDir, "downloads")

    /**
     * Queues one media file of a post for download: registers its task under the media url and
     * enqueues a worker for it. [from] tells how the download was asked for ("link", "share" or a
     * screen's name). The task's row follows the download.
     */
    fun download(sourceUrl: String, request: TikTask.Request, from: String): TikTask {
        // isImg is true only for type "image"; "video" and "audio" are false.
        val novaTask = NovaTask(sourceUrl = sourceUrl, mediaUrl = request.url, name = request.name, isImg = request.type == "image")
        val task = TikTask(request, novaTask)
        // Registered before enqueueing, because the worker gets only the url and looks the task up
        // here. A second request for the same url replaces the first.
        TaskRegistry.tasks[request.url] = task
        EventTracker.from[request.url] = from
        // Only shared links are remembered as shares; "link" and screen names are not.
        if (from == "share") LinkSources.sources += request.url
        // The worker's only input is the media url under "src".
        val work = OneTimeWorkRequestBuilder<DownloadWorker>().setInputData(workDataOf("src" to request.url)).build()
        WorkManager.getInstance(context!!).enqueue(work)
        return task
    }

    /** The okdownload task of a request, or null when there is nothing to fetch. */
    fun createTask(request: TikTask.Request, callbackOnWorkerThread: Boolean): DownloadTask? {
        // A blank url yields no task, and callers must handle null.
        if (request.url.isBlank()) return null
        // mkdirs makes sure the folder exists. setPassIfAlreadyCompleted(false) fetches a file
        // again even if a finished copy exists. Progress is reported at most every 300 ms.
        return DownloadTask.Builder(request.url, downloadDir.apply { mkdirs() })
            .setFilename(request.name)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(!callbackOnWorkerThread)
            .setMinIntervalMillisCallbackProcess(300)
            .build()
    }

    companion object {
        @Volatile
        private var instance: DownloadManagerHolder? = null

        fun get(context: Context): DownloadManagerHolder {
            // okdownload takes its context from its provider; outside a device the provider may not run
            if (OkDownloadProvider.context == null) OkDownloadProvider.context = context.applicationContext
            return instance ?: synchronized(this) {
                // Double-checked, so only one holder is made, and it holds the application
                // context.
                instance ?: DownloadManagerHolder(context.applicationContext).also { instance = it }
            }
        }
    }
}
