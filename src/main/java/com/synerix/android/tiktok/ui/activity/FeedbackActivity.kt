/*
 * Shows a feedback screen whose submit button posts a form-encoded report of the device language,
 * the result of GpUtils.checkGpServerInfo, the app version name, device model and SDK level to
 * FeedbackClient's form URL. The request is queued asynchronously and its outcome is ignored, so
 * the thanks toast and finish happen at once. Views are looked up through a per-activity id-keyed
 * cache.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import base.BaseActivity
import com.synerix.android.tiktok.ui.view.RtlCompatImageView
import network.FeedbackClient
import okhttp3.FormBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.GpUtils
import java.util.Locale
import tiktok.video.downloader.nowatermark.tiktokdownload.R

class FeedbackActivity : BaseActivity() {
    val viewCache = LinkedHashMap<Int, View>()

    // Views that are not found are not cached
    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // The non-local return exits getCachedView before getOrPut stores anything, so a later
            // call repeats the lookup.
            findViewById<View>(viewId) ?: return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        (getCachedView(R.id.btnSubmit) as Button).setOnClickListener {
            submitFeedback()
        }
        (getCachedView(R.id.ivBack) as RtlCompatImageView).setOnClickListener {
            finish()
        }
    }

    /** Posts a report of this device and app to the feedback form, then closes. */
    private fun submitFeedback() {
        val content = FormBody.Builder()
            .add("entry.820391344", "feedback")
            .add("entry.879600151", Locale.getDefault().language)
            .add("entry.144662246", GpUtils.checkGpServerInfo(this))
            .add("entry.721657969", packageManager.getPackageInfo(packageName, 0).versionName ?: "")
            .add("entry.1811775092", Build.MODEL)
            .add("entry.1409546188", Build.VERSION.SDK_INT.toString())
            .build()
        // Both callbacks are empty, so neither a failed request nor an error status reaches the
        // user.
        FeedbackClient.api().submitForm(FeedbackClient.formUrl, content).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {}

            override fun onFailure(call: Call<Void>, t: Throwable) {}
        })
        // This runs right after enqueue, not in a callback, so the activity closes before any
        // response arrives.
        Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
        finish()
    }


}
