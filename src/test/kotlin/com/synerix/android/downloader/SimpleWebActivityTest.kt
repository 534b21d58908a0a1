/*
 * Checks that SimpleWebActivity loads the URL from its "URL" extra and that a page title reported
 * to its TitleChromeClient reaches the WebViewModel's titleFlow and the Compose title bar. The
 * title is delivered by calling the chrome client directly, since the shadow WebView only records
 * the loaded URL and reports no title itself.
 */
package com.synerix.android.downloader

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import com.synerix.android.downloader.scaffold.uicore.web.SimpleWebActivity
import com.synerix.android.downloader.scaffold.uicore.web.TitleChromeClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import viewmodel.WebViewModel

@RunWith(RobolectricTestRunner::class)
class SimpleWebActivityTest {
    @Test
    fun loadsTheGivenUrlAndShowsThePageTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity::class.java).putExtra("URL", "https://www.example.com/terms")
        val screen = Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.example.com/terms", shadowOf(webView).lastLoadedUrl)

        (shadowOf(webView).webChromeClient as TitleChromeClient).onReceivedTitle(webView, "Terms of Use")
        // The title travels through posted work, so the main looper runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Terms of Use", (screen.viewModel.value as WebViewModel).titleFlow.value)
        // A child inside the ComposeView shows that the title bar was composed.
        assertTrue(screen.findViewById<ComposeView>(R.id.webTitleCompose).childCount > 0)
    }
}
