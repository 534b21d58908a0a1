package info

/** Information about the running app. */
class AppInfo(val appName: String?)
