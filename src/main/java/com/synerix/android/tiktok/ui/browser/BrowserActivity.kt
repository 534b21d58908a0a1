/*
 * Shows an in-app WebView that opens the URL passed in the "load_url" intent extra, and logs
 * analytics when the screen opens and closes. onCreate first connects the toggle buttons to
 * BrowserViewModel. It then inflates the WebView from a stub, sets it up with custom clients and a
 * JavaScript bridge, and stores webView, jsBridge and url in fields that onDestroy reads later.
 * onDestroy tears down the WebView. If the bridge did not report success, it also posts the url,
 * the latest bridge log entries and device details as a feedback form.
 */
package com.synerix.android.tiktok.ui.browser

import analytics.EventLogger
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.BrowserBinding
import dialog.BrowserBottomSheet
import dialog.BrowserHelper
import listener.JsBridgeListener
import io.LazyLog
import network.FeedbackClient
import okhttp3.FormBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import util.GpUtils
import util.UrlUtils
import viewmodel.BrowserViewModel
import web.BrowserChromeClient
import web.BrowserWebViewClient
import web.JsBridge

class BrowserActivity : BaseActivity() {

    lateinit var binding: BrowserBinding
    /**
     * Stays null if stub inflation fails, and onDestroy then skips the WebView teardown.
     */
    var webView: WebView? = null
    /**
     * Stays null if the extra is absent. Both the analytics bundle and the feedback form send
     * "null" in its place.
     */
    var url: String? = null
    /**
     * Its isSuccess flag and logs list decide whether onDestroy submits feedback, and what that
     * feedback contains.
     */
    var jsBridge: JsBridge? = null
    lateinit var viewModel: BrowserViewModel
    var helper: BrowserHelper? = null
    /**
     * In this activity it is only dismissed in onDestroy.
     */
    var bottomSheet: BrowserBottomSheet? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_browser)
        viewModel = ViewModelProvider(this)[BrowserViewModel::class.java]
        binding.turnMiniCb.setOnClickListener {
            viewModel.switchTurnHomeSiteFlow()
        }
        binding.hasSavedCb.setOnClickListener {
            showHasSavedDialog(viewModel, this) {}
        }
        viewModel.hideSavedTipLd.observe(this) {
            // Only an explicit true hides the button, so a false or null value leaves it visible.
            binding.hasSavedCb.visibility = if (it == true) View.GONE else View.VISIBLE
        }
        // An inflation failure is recorded to Crashlytics and yields null. The configuration block
        // below is then skipped entirely, so no page loads, finish is not called and browser_show
        // is not logged.
        val webView = try {
            findViewById<ViewStub>(R.id.stubWebView).run {
                // Android 5.0 and 5.1 inflate a dedicated WebView layout
                when (Build.VERSION.SDK_INT) {
                    Build.VERSION_CODES.LOLLIPOP,
                    Build.VERSION_CODES.LOLLIPOP_MR1,
                    -> {
                        layoutResource = R.layout.layout_lollipop_webview
                        inflate() as WebView
                    }

                    else -> {
                        layoutResource = R.layout.layout_webview
                        inflate() as WebView
                    }
                }
            }
        } catch (t: Exception) {
            FirebaseCrashlytics.getInstance().recordException(t)
            null
        }
        webView?.apply {
            this@BrowserActivity.webView = this
            val webSettings = settings
            webSettings.javaScriptEnabled = true

            webSettings.useWideViewPort = true

            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true

            webSettings.setSupportZoom(true)
            // Replaces the default user agent for every page this WebView loads.
            webSettings.userAgentString =
                "Mozilla/5.0 (Linux; U; Android 4.3; en-us; SM-N900T Build/JSS15J) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"

            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webSettings.builtInZoomControls = true

            // Third-party cookies are enabled for this WebView instance only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            webViewClient = BrowserWebViewClient(this@BrowserActivity, this)
            webChromeClient = BrowserChromeClient(this@BrowserActivity)

            this@BrowserActivity.jsBridge = JsBridge(this@BrowserActivity, this).apply {
                listener = JsBridgeListener(this@BrowserActivity)
            }
            // The bridge is registered before loadUrl so the loaded page's scripts can reach it
            // under this name.
            addJavascriptInterface(this@BrowserActivity.jsBridge!!, "ADAPTATION_HOLDER")

            this@BrowserActivity.url = intent.getStringExtra("load_url")
            // If the extra is missing, finish() is requested, but the rest of this block still
            // runs. browser_show is then logged with site "null".
            this@BrowserActivity.url?.let { link ->
                binding.siteEt.setText(link)
                loadUrl(link)
            } ?: finish()

            val browserBundle = Bundle().apply {
                putString("site", this@BrowserActivity.url?.let {
                    // For example, an 80-character URL is logged as its first 50 characters, and
                    // shorter URLs are logged whole.
                    if (it.length > 50) it.substring(0, 50) else it
                } ?: "null")
                val site = this@BrowserActivity.url
                // The "from" tag is "pinterest" if either the UrlUtils check or the pattern search
                // matches the URL, and "capcut" otherwise.
                val from = if (UrlUtils.isPinterestUrl(site) || (site != null && UrlUtils.pinterestPattern.matcher(site)
                        .find())
                ) "pinterest" else "capcut"
                putString("from", from)
            }
            FirebaseAnalytics.getInstance(this@BrowserActivity).logEvent("browser_show", browserBundle)
            EventLogger.logEventWithTag(LazyLog, "AppEventAgent::", "browser_show", browserBundle)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let { mWebView ->
            try {
                val parent = mWebView.parent
                if (parent is ViewGroup) {
                    parent.removeView(mWebView)
                }
                mWebView.stopLoading()
                mWebView.settings.javaScriptEnabled = false
                mWebView.clearHistory()
                mWebView.clearView()
                mWebView.removeAllViews()
                mWebView.destroy()
            } catch (e: Exception) {
            }
        }

        FirebaseAnalytics.getInstance(this)
            .logEvent("browser_close", null)
        EventLogger.logEvent("browser_close", null, LazyLog)

        // Report the latest bridge log entries to the feedback form
        if (jsBridge?.isSuccess != true) {
            val deviceInfo = jsBridge?.run {
                if (logs.size == 0) return@run "null"
                // Only the last ten entries are kept. For example, with 15 logs the loop starts at
                // index 5 and emits "6: …; " through "15: …; ".
                val startPosition = if (logs.size > 10) logs.size - 10 else 0
                var position = startPosition
                var result = ""
                while (position < logs.size) {
                    // The pre-increment makes the printed numbers 1-based, while logs[position -
                    // 1] reads the entry that was current before the increment.
                    result += "${++position}: " + "${logs[position - 1]}; "
                }
                result
            } ?: "null"
            // The form sends the URL, the bridge log summary, the device language, the Play
            // services check result, an app version string, the device model and the SDK level.
            val content = FormBody.Builder().apply {
                add("entry.820391344", url ?: "null")
                add("entry.2008094630", deviceInfo)
                add("entry.879600151", Locale.getDefault().language)
                add("entry.144662246", GpUtils.checkGpServerInfo(this@BrowserActivity))
                add("entry.721657969", "1.29.0")
                add("entry.1811775092", Build.MODEL)
                add("entry.1409546188", Build.VERSION.SDK_INT.toString())
            }.build()
            FeedbackClient.api().submitForm(
                FeedbackClient.formUrl,
                content
            ).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    LazyLog.debug { "BrowserTT:: onResponse: " }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    LazyLog.debug { "BrowserTT:: onFailure: " }
                }
            })
        }
        try {
            // dismissAllowingStateLoss is used because the activity state may already be saved at
            // this point. A failure is printed, not rethrown.
            bottomSheet?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
