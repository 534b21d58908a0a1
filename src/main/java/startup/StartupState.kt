package startup

/** State of the app's start. */
object StartupState {
    /** Set once the launcher has handed over to the main screen. */
    @JvmField
    var launched: Boolean = false
}
