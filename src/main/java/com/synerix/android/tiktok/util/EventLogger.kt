package com.synerix.android.tiktok.util

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import log.EventLog

/** Logs an analytics event and echoes it to the debug log. */
object EventLogger {
    fun logEvent(analytics: FirebaseAnalytics, name: String, bundle: Bundle?) {
        analytics.logEvent(name, bundle)
        // The bundle is echoed as given. A null bundle prints as "null".
        EventLog.log("EventAgent logEvent[$name], bundle=$bundle")
    }
}
