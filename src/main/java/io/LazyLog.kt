package io

import a4.AdLog
import android.util.Log

/** A debug log whose message is built only when it is written. */
object LazyLog {
    fun log(message: () -> String) {
        // The lambda runs only when debug logging is on, so building the message costs nothing
        // otherwise.
        if (AdLog.isLoggable(Log.DEBUG)) {
            Log.d("LazyLog", message())
        }
    }

    fun debug(message: () -> String) = log(message)
}
