package com.synerix.android.tiktok

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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
    // Without this, AppInitializer remembers initializers already run in an earlier test and skips
    // them.
    resetSingleton("androidx.startup.AppInitializer", "sInstance")
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance")
    resetSingleton("androidx.work.impl.WorkManagerImpl", "sDefaultInstance")
    val app = RuntimeEnvironment.getApplication()
    // Creating the provider runs the manifest's initializers. The authority must match the
    // provider's manifest entry.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}

/** Runs the main looper until [condition] holds, for work finished on other threads (at most 10 s). */
fun waitFor(condition: () -> Boolean) {
    // Returns quietly on timeout, leaving the caller's next assertion to fail.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Touches [view] at its middle height with each (action, x) in turn, 20 ms apart, then runs the main looper. */
fun touch(view: View, vararg moves: Pair<Int, Float>) {
    val y = view.height / 2f
    val start = SystemClock.uptimeMillis()
    moves.forEachIndexed { i, (action, x) ->
        val event = MotionEvent.obtain(start, start + i * 20L, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}
