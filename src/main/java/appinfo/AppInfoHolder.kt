package appinfo

import info.AppInfo

/** The running app's information, set by the App. */
object AppInfoHolder {
    /**
     * Null until the App sets it, so readers must handle null; a plain field for Java callers.
     */
    @JvmField
    var current: AppInfo? = null
}
