package remoteconfig

/** The remotely set switches, at their built-in values. */
object RemoteConfig {
    /** Whether the discount dialog may show. */
    var discountDialogEnabled = true

    /** The days after the first start the discount dialog shows in: "first,last". */
    var discountDayRange = "1,3"
}
