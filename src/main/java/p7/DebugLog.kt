package p7

/** Whether the house ads log their work. */
object DebugLog {
    @JvmField
    var ENABLE = false
}
