package com.synerix.android.tiktok.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import base.BaseActivity
import com.synerix.android.tiktok.ui.view.RtlCompatImageView
import listeners.BackClickListener
import tiktok.video.downloader.nowatermark.tiktokdownload.R

class FeedbackActivity : BaseActivity() {
    val viewCache = LinkedHashMap<Int, View>()

    // Views that are not found are not cached
    fun getCachedView(viewId: Int): View? {
        // getOrPut stores only a found view, because the return inside the lambda leaves the
        // method before anything is put. A missing view is looked up again on the next call.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any cached lookup, or findViewById finds nothing and the
        // casts below fail.
        setContentView(R.layout.activity_feedback)
        (getCachedView(R.id.btnSubmit) as Button).setOnClickListener(
            com.appodeal.ads.a_2(this, 4)
        )
        (getCachedView(R.id.ivBack) as RtlCompatImageView).setOnClickListener(
            BackClickListener(this, 5)
        )
    }


}
