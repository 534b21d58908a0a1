package analytics

import io.LazyLog

/** The debug echo of a logged analytics event, written to a given log. */
object EventLogger {
    /**
     * The text is passed as a lambda, so the logger decides when to build it.
     */
    fun logEventWithTag(logger: LazyLog, tag: String, name: String, bundle: android.os.Bundle?) =
        logger.debug { "$tag logEvent[$name], bundle=$bundle" }

    /**
     * The "EventAgent" tag makes this echo match EventAgent's own.
     */
    fun logEvent(name: String, bundle: android.os.Bundle?, logger: LazyLog) = logEventWithTag(logger, "EventAgent", name, bundle)
}
