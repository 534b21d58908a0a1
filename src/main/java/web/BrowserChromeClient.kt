package web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** Keeps the page's console messages with the bridge's logs, for the failure report. */
class BrowserChromeClient(private val activity: BrowserActivity) : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        // jsBridge may still be null, and then the console line is dropped instead of kept.
        activity.jsBridge?.logs?.add("console: ${message.message()}")
        return super.onConsoleMessage(message)
    }
}
