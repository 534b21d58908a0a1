package views

import android.os.SystemClock
import android.view.View

/** Sets a click listener that ignores a click coming within half a second of the last one. */
fun View.setOnNoFastClickListener(listener: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick.let { it == null || now - it >= 500 }) {
            lastClick = now
            listener(it)
        }
    }
}
