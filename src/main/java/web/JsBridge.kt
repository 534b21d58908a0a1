package web

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import listener.JsBridgeListener
import org.json.JSONArray

/**
 * The page-side bridge ("ADAPTATION_HOLDER"): the extraction script reports the media it found,
 * or why it found none, and leaves log lines. Calls come on the WebView's JavaBridge thread and are
 * handed to the screen's thread.
 */
class JsBridge(private val activity: Activity, private val webView: WebView) {
    var listener: JsBridgeListener? = null

    /** Whether media was found on the page. */
    @Volatile
    var isSuccess = false

    /** What happened on the page, oldest first. */
    val logs: MutableList<Any?> = java.util.Collections.synchronizedList(ArrayList())

    /** [media] is a JSON array of {"url", "type"} objects. */
    @JavascriptInterface
    fun onResult(media: String) {
        // A malformed array throws JSONException here on the bridge thread, before anything is
        // logged.
        val array = JSONArray(media)
        // A missing type counts as video, and a missing url throws.
        val found = (0 until array.length()).map { array.getJSONObject(it).let { o -> o.getString("url") to o.optString("type", "video") } }
        logs += "result: ${found.size}"
        // An empty array is logged but leaves isSuccess false and tells no listener.
        if (found.isEmpty()) return
        isSuccess = true
        // webView.url is read inside the posted block, so on the UI thread.
        activity.runOnUiThread { listener?.onMediaFound(webView.url, found) }
    }

    @JavascriptInterface
    fun onError(message: String?) {
        logs += "error: $message"
    }

    @JavascriptInterface
    fun log(message: String?) {
        logs += message
    }
}
