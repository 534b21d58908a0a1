/*
 * Runs one queued download as a WorkManager job: it reads the key passed as "src", looks up the
 * stored TikTask in TaskRegistry, has DownloadManagerHolder build the transfer, logs start events,
 * then executes it with a TaskListener. The registry entry is removed afterwards, and the job
 * reports success whether or not a transfer was created.
 */
package com.synerix.android.downloads.service

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.synerix.android.downloads.DownloadManagerHolder
import com.synerix.android.downloads.LinkSources
import com.synerix.android.downloads.analytics.EventTracker
import com.synerix.android.downloads.bean.TikTask
import com.synerix.android.downloads.listener.TaskListener
import com.synerix.android.downloads.manager.TaskRegistry
import com.google.firebase.analytics.FirebaseAnalytics

class DownloadWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val src = inputData.getString("src")
        // An entry must already be registered under this key; a missing one makes the cast throw
        // and the job fail before cleanup.
        val task = TaskRegistry.tasks[src] as TikTask
        val holder = DownloadManagerHolder.get(applicationContext)
        val downloadTask = holder.createTask(task.task, true)
        if (downloadTask != null) {
            EventTracker.logEvent("download_start_common") {
                putString("type", task.task.type)
                putString("from", EventTracker.from[task.task.url])
            }
            // Only links classed as "link_download" log this second event, tagged "share" when the
            // url is in LinkSources.sources, else "link".
            if (EventTracker.eventName(task.task.url) == "link_download") {
                val context = holder.context
                val bundle = Bundle().apply {
                    putString("type", task.task.type)
                    putString("from", if (task.task.url in LinkSources.sources) "share" else "link")
                }
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).logEvent("tik_download_start", bundle)
                    Log.d("InSaver::", "EventAgent logEvent[tik_download_start], bundle=$bundle")
                }
            }
            task.downloadTask = downloadTask
            // Runs on this worker thread and blocks doWork until the download ends, so the worker
            // keeps its slot for the whole transfer.
            downloadTask.execute(TaskListener(holder.context, task))
        }
        // This also runs when createTask returned null and nothing was downloaded.
        TaskRegistry.tasks.remove(src)
        return Result.success()
    }
}
