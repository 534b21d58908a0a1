/*
 * Runs the download path end to end under Robolectric: DownloadManagerHolder queues a
 * DownloadWorker, the test WorkManager runs it at once through a synchronous executor, and
 * okdownload fetches the file from a MockWebServer. Each test first empties the WorkManager,
 * okdownload and download-history singletons, registers free space for the download folder and
 * starts the server. The success case checks the task status, the bytes on disk, the link_info
 * row, the logged events and the empty registry; the failure case checks that nothing is recorded.
 */
package com.synerix.android.downloads

import androidx.work.WorkInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.bean.TikTask
import com.synerix.android.downloads.db.DownloadDatabase
import com.synerix.android.downloads.manager.TaskRegistry
import com.synerix.android.downloads.service.DownloadWorker
import com.synerix.android.tiktok.resetDownloadSingletons
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        resetDownloadSingletons()
        // With a synchronous executor, enqueued work runs on the thread that queues it, so the
        // worker has finished by the time the queuing call returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // the device's free space, which okdownload checks before it writes
        ShadowStatFs.registerStats(DownloadManagerHolder.get(app).downloadDir.apply { mkdirs() }, 1000, 1000, 1000)
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /** Answers every request (okdownload asks once to try the connection, then to fetch). */
    private fun serve(response: (RecordedRequest) -> MockResponse) {
        // A dispatcher answers every request, however many okdownload makes, where a queue of
        // fixed responses would run out.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = response(request)
        }
    }

    /** Queues the download as the app does; with the test WorkManager its worker runs at once, on this thread. */
    private fun download(sourceUrl: String, path: String, name: String): TikTask {
        val request = TikTask.Request(server.url(path).toString(), "video", name)
        var task: TikTask? = null
        // The call runs on another thread and join waits for it, so task is set before it is read.
        thread { task = DownloadManagerHolder.get(app).download(sourceUrl, request, "link") }.join()
        val work = WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorker::class.java.name).get()
        // single() also fails unless exactly one worker was queued under the worker's class-name
        // tag.
        assertEquals(WorkInfo.State.SUCCEEDED, work.single().state)
        return task!!
    }

    @Test
    fun aServedFileIsDownloadedAndRecorded() {
        // 64 KiB of a repeating 0 to 250 pattern, so a shifted or cut-short copy fails the content
        // compare.
        val body = ByteArray(64 * 1024) { (it % 251).toByte() }
        serve {
            // a HEAD answer carries the length only, or the kept-alive connection breaks
            if (it.method == "HEAD") MockResponse().setHeader("Content-Length", body.size) else MockResponse().setBody(Buffer().write(body))
        }

        val task = download("https://www.example.com/post/1", "/v/1.mp4", "clip1.mp4")

        assertEquals(DownloadStatus.ALL_COMPLETE, task.novaTask.getStatus())
        assertEquals(body.size.toLong(), task.novaTask.bytesSoFar)
        assertTrue(File(task.novaTask.localUri!!).readBytes().contentEquals(body))
        // The history row for the source URL must point at the same local file the task wrote.
        val record = DownloadDatabase.get(app).query("SELECT localPath FROM link_info WHERE sourceUrl = ?", arrayOf("https://www.example.com/post/1"))
        assertTrue(record.moveToFirst())
        assertEquals(task.novaTask.localUri, record.getString(0))
        val events = FirebaseAnalytics.getInstance(app).events.map { it.first }
        assertTrue(events.containsAll(listOf("download_start_common", "tik_download_start")))
        // No task is left in the registry once the download has finished.
        assertTrue(TaskRegistry.tasks.isEmpty())
    }

    @Test
    fun anHttpErrorEndsTheTaskFailed() {
        // Every request, the HEAD included, gets a 404.
        serve { MockResponse().setResponseCode(404) }

        val task = download("https://www.example.com/post/2", "/v/missing.mp4", "clip2.mp4")

        assertEquals(DownloadStatus.STATE_FAIL, task.novaTask.getStatus())
        // A failed download leaves no row at all in link_info.
        val record = DownloadDatabase.get(app).query("SELECT * FROM link_info", null)
        assertEquals(0, record.count)
    }
}
