/*
 * Checks the feedback screen's two ways out: back simply finishes it, while submit posts a
 * form-encoded device report and then finishes. The post goes to FeedbackClient.formUrl, which the
 * second test points at a local MockWebServer with one empty response queued, and the address has
 * to be set before the activity is built.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Build
import network.FeedbackClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun backFinishes() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

        screen.findViewById<android.view.View>(R.id.ivBack).performClick()

        assertTrue(screen.isFinishing)
    }

    @Test
    fun submitPostsTheDeviceReportToTheFeedbackForm() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            // formUrl is shared static state, so it has to hold the server's address before the
            // screen can send anything.
            FeedbackClient.formUrl = server.url("/form").toString()
            val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

            screen.findViewById<android.view.View>(R.id.btnSubmit).performClick()

            // takeRequest waits up to 10 seconds and gives null on timeout, which the !! turns
            // into a test failure.
            val post = server.takeRequest(10, TimeUnit.SECONDS)!!
            assertEquals("/form", post.path)
            val form = post.body.readUtf8()
            assertTrue(form.contains("entry.820391344=feedback"))
            // The model name is expected with each space encoded as %20, as it appears in the form
            // body.
            assertTrue(form.contains("entry.1811775092=" + Build.MODEL.replace(" ", "%20")))
            assertTrue(screen.isFinishing)
        }
    }
}
