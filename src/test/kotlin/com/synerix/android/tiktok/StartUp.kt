package com.synerix.android.tiktok

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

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
