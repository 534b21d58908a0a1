/*
 * Checks the in-app browser, which loads its load_url extra into a WebView and registers a
 * JavaScript bridge under ADAPTATION_HOLDER. A bridge result, a JSON array of url and type pairs,
 * fills the helper's media list and adds the bottom sheet. After a bridge error, tearing the
 * screen down posts the page URL and the bridge log to FeedbackClient.formUrl, here a local
 * MockWebServer. Without a URL the browser finishes at once.
 */
package com.synerix.android.tiktok.ui.browser

import android.content.Intent
import android.os.Looper
import network.FeedbackClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A null url leaves the load_url extra off the intent, which is the case the last test covers.
     */
    private fun open(url: String?) = Robolectric.buildActivity(
        BrowserActivity::class.java,
        Intent(app, BrowserActivity::class.java).apply { url?.let { putExtra("load_url", it) } }
    ).setup()

    @Test
    fun loadsThePageAndOffersTheMediaTheBridgeReports() {
        val browser = open("https://www.pinterest.com/pin/1/").get()
        assertEquals("https://www.pinterest.com/pin/1/", shadowOf(browser.webView).lastLoadedUrl)
        // The same bridge object the activity holds is registered under the name
        // ADAPTATION_HOLDER.
        assertEquals(browser.jsBridge, shadowOf(browser.webView).getJavascriptInterface("ADAPTATION_HOLDER"))

        browser.jsBridge!!.onResult("""[{"url":"https://i.example.com/a.jpg","type":"image"}]""")
        // The result is handled on the main looper, so it must be drained before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(browser.jsBridge!!.isSuccess)
        // Each JSON item becomes a (url, type) pair, in array order.
        assertEquals(listOf("https://i.example.com/a.jpg" to "image"), browser.helper!!.media)
        assertTrue(browser.bottomSheet!!.isAdded)
    }

    @Test
    fun closingAfterAFailedExtractionPostsTheBridgeLogs() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            FeedbackClient.formUrl = server.url("/form").toString()
            val controller = open("https://www.capcut.com/t/2")
            controller.get().jsBridge!!.onError("no media")

            // The log is posted while the screen is torn down, not when the error arrives.
            controller.pause().stop().destroy()

            val form = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()
            // The page URL is percent-encoded, with ':' as %3A and '/' as %2F.
            assertTrue(form.contains("entry.820391344=https%3A%2F%2Fwww.capcut.com%2Ft%2F2"))
            // The log line is percent-encoded, with spaces as %20, colons as %3A and the trailing
            // semicolon as %3B.
            assertTrue(form.contains("entry.2008094630=1%3A%20error%3A%20no%20media%3B%20"))
        }
    }

    @Test
    fun withoutAUrlTheBrowserCloses() {
        assertTrue(open(null).get().isFinishing)
    }
}
