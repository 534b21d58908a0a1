package com.synerix.android.tiktok

/**
 * Empties process-wide singletons that a new process would not have (Robolectric keeps them
 * between tests): the class's static field of that name.
 */
fun resetSingleton(className: String, field: String) {
    // Static fields only, since the receiver is null. isAccessible reaches private fields, and a
    // missing field throws.
    Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
}

/** Empties the download engine's singletons: WorkManager, okdownload, the download history and its holder. */
fun resetDownloadSingletons() {
    // Both WorkManager instance fields are cleared.
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance")
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDefaultInstance")
    resetSingleton("com.liulishuo.okdownload.OkDownload", "singleton")
    resetSingleton("com.synerix.android.downloads.db.DownloadDatabase", "instance")
    resetSingleton("com.synerix.android.downloads.DownloadManagerHolder", "instance")
}
