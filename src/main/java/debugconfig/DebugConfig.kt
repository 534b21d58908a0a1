package debugconfig

/** Debug settings set from the developer panel. */
object DebugConfig {
    /** Extra parameters sent with the server parse. */
    var debugParams: String = ""
}
