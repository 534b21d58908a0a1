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
import viewmodel.WebViewModel

@RunWith(RobolectricTestRunner::class)
class SimpleWebActivityTest {
    @Test
    fun loadsTheGivenUrlAndShowsThePageTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity::class.java).putExtra("URL", "https://www.example.com/terms")
        val screen = Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<WebView>(0x7f0a08b3)
        assertEquals("https://www.example.com/terms", shadowOf(webView).lastLoadedUrl)

        (shadowOf(webView).webChromeClient as TitleChromeClient).onReceivedTitle(webView, "Terms of Use")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Terms of Use", (screen.viewModel.value as WebViewModel).titleFlow.value)
        assertTrue(screen.findViewById<ComposeView>(0x7f0a07dd).childCount > 0)
        assertEquals(0x7f0d0030, tiktok.video.downloader.nowatermark.tiktokdownload.R.layout.activity_simple_web)
    }
}
