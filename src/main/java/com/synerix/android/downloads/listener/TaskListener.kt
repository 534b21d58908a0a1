/*
 * Turns okdownload's callbacks for one task into updates on that task's NovaTask row, and writes a
 * history record on success. taskStart marks the row pre-start, infoReady stores the total length
 * and marks it running, and progress keeps the offset and a speed sample. taskEnd settles the
 * status by end cause. A completed download writes a LinkInfo only when both a context and a file
 * exist, a cancel stops the row, and every other cause is logged and fails it.
 */
package com.synerix.android.downloads.listener

import android.content.Context
import android.util.Log
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.bean.TikTask
import com.synerix.android.downloads.db.DownloadDatabase
import com.synerix.android.downloads.db.LinkInfo

/**
 * Follows one download: keeps its row's bytes, size, speed and status, and records the finished
 * file in the download history.
 */
class TaskListener(private val context: Context?, private val task: TikTask) : DownloadListener4WithSpeed() {
    private val row get() = task.novaTask

    override fun taskStart(downloadTask: DownloadTask) {
        row.setStatus(DownloadStatus.STATE_PRE)
    }

    override fun connectStart(downloadTask: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {}

    override fun connectEnd(downloadTask: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {}

    override fun infoReady(downloadTask: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        // infoReady comes before any progress call, so the row has its total size once bytes start
        // arriving. A task resumed from a breakpoint also passes through here.
        row.totalSize = info.totalLength
        row.setStatus(DownloadStatus.STATE_RUNNING)
    }

    override fun progressBlock(downloadTask: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {}

    override fun progress(downloadTask: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        row.bytesSoFar = currentOffset
        // bytesPerSecondAndFlush gives the speed since the last flush and then resets it, so each
        // call adds one sample. Calls come no more often than the 300 ms interval that createTask
        // sets.
        row.addSpeed(taskSpeed.bytesPerSecondAndFlush)
    }

    override fun blockEnd(downloadTask: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {}

    override fun taskEnd(downloadTask: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
        when (cause) {
            EndCause.COMPLETED -> {
                val file = downloadTask.file
                row.localUri = file?.absolutePath
                // When the file exists, its size on disk replaces the last reported offset; with
                // no file the offset is kept.
                row.bytesSoFar = file?.length() ?: row.bytesSoFar
                row.downloadCompleteCount++
                row.setStatus(DownloadStatus.ALL_COMPLETE)
                if (context != null && file != null) {
                    // The row completes even without a context or file, but then nothing enters
                    // the history. createTime is wall-clock milliseconds, which the history query
                    // sorts newest first.
                    val record = LinkInfo(row.sourceUrl, row.mediaUrl, task.task.type, file.absolutePath, row.name, file.length(), System.currentTimeMillis())
                    DownloadDatabase.get(context).linkInfoDao().insert(record)
                }
            }
            EndCause.CANCELED -> row.setStatus(DownloadStatus.STATE_STOP)
            else -> {
                // Every cause other than completed or canceled ends here, with its underlying
                // exception logged when there is one.
                Log.w("InSaver::", "download of ${row.mediaUrl} ended: $cause", realCause)
                row.setStatus(DownloadStatus.STATE_FAIL)
            }
        }
    }
}
