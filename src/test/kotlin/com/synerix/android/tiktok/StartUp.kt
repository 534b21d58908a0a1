package com.synerix.android.tiktok

import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the manifest's start-up initializers, as the system does in a new process before the
 * first screen (Robolectric keeps the process-wide registries of the initializers and of
 * WorkManager between tests, so they are emptied first).
 */
fun startUpLikeTheSystem() {
    resetSingleton("androidx.startup.AppInitializer", "sInstance")
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance")
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDefaultInstance")
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}

/** Runs the main looper until [condition] holds, for work finished on other threads (at most 10 s). */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
