package com.synerix.android.tiktok

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric, as the system would: the start-up initializers, then the
 * manifest's launcher activity (or the activity named on the command line, with its string
 * extras as key=value), following each activity it starts and printing each screen's view tree.
 * Not a test (no *Test suffix): run through main().
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        startUpLikeTheSystem()
        // Arguments come through a system property because JUnit runs the test without main's
        // args.
        val args = System.getProperty("app.args").orEmpty().split(" ").filter { it.isNotEmpty() }
        var intent: Intent? = if (args.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            Intent().setClassName(app, args[0]).apply {
                // Only the first '=' splits a pair, and a pair without one gets an empty value.
                args.drop(1).map { it.split("=", limit = 2) }.forEach { putExtra(it[0], it.getOrElse(1) { "" }) }
            }
        }
        var screens = 0
        // At most five screens, so activities that start each other cannot loop forever.
        while (intent != null && screens++ < 5) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("== ${activityClass.name}${if (activity.isFinishing) " (finished)" else ""}")
            dump(activity.window.decorView, 1)
            // Stops on an intent without a component, such as an implicit view intent.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
        }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility == View.GONE) return
        // Only ids in the app's 0x7f range are named, because generated ids have no entry name and
        // would throw.
        val id = if (v.id != View.NO_ID && v.id ushr 24 == 0x7f) " #" + v.resources.getResourceEntryName(v.id) else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    System.setProperty("app.args", args.joinToString(" "))
    val result = JUnitCore.runClasses(AppRun::class.java)
    result.failures.forEach { println(it.trace) }
    // Exits with 0 only when the run succeeded.
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
