package com.synerix.android.downloads.analytics

import android.os.Bundle
import analytics.EventAgent

/** Download analytics: where each url was downloaded from, and the events of its download. */
object EventTracker {
    /** How each media url's download was asked for ("link", "share" or a screen's name), by media url. */
    val from: MutableMap<String?, String?> = HashMap()

    /**
     * Each call fills a new Bundle through params, e.g. logEvent("x") { putString("k", "v") }.
     */
    fun logEvent(name: String, params: Bundle.() -> Unit) = EventAgent.logEvent(name, Bundle().apply(params))

    /** Downloads of a pasted or shared link are "link_download", others "download". */
    fun eventName(url: String?): String = if (from[url] == "link" || from[url] == "share") "link_download" else "download"
}
