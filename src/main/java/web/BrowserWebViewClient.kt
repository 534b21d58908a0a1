package web

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

/** Once a page has loaded, runs the script that looks for its media and reports it to the bridge. */
class BrowserWebViewClient(private val activity: Activity, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Skipped once the activity is finishing. The script answers through the bridge's onResult
        // or onError, so no callback is passed.
        if (!activity.isFinishing) view.evaluateJavascript(EXTRACT_MEDIA, null)
    }

    /**
     * A video element with a src wins. og:video, then og:image, is used only when there is none.
     */
    companion object {
        /** Collects the page's videos and its shared image, as {url, type}. */
        const val EXTRACT_MEDIA = """(function() {
  var found = [];
  document.querySelectorAll('video[src], video source[src]').forEach(function(v) { found.push({url: v.src, type: 'video'}); });
  var og = document.querySelector('meta[property="og:video"]') || document.querySelector('meta[property="og:image"]');
  if (found.length == 0 && og) found.push({url: og.content, type: og.getAttribute('property') == 'og:video' ? 'video' : 'image'});
  if (found.length == 0) ADAPTATION_HOLDER.onError('no media on ' + location.href);
  else ADAPTATION_HOLDER.onResult(JSON.stringify(found));
})();"""
    }
}
