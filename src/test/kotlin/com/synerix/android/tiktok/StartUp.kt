package com.synerix.android.tiktok

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Runs the manifest's start-up initializers, as the system does in a new process before the
 * first screen (Robolectric keeps the initializers' process-wide registry between tests, so it
 * is emptied first).
 */
fun startUpLikeTheSystem() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}
