package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.synerix.android.tiktok.App
import log.EventLog

/** Logs an analytics event and echoes it to the debug log. */
object EventAgent {
    @JvmStatic
    fun logEvent(name: String, bundle: Bundle?) {
        // Sent to analytics first, then echoed with the same text EventLogger writes.
        FirebaseAnalytics.getInstance(App.get()).logEvent(name, bundle)
        EventLog.log("EventAgent logEvent[$name], bundle=$bundle")
    }
}
