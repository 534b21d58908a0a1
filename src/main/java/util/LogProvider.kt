package util

import io.LazyLog

/** The app's debug log. */
object LogProvider {
    fun get(): LazyLog = LazyLog
}
