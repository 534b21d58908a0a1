package toast

import android.widget.Toast

/** Shows the app's toasts, one at a time: a new one replaces the one on screen. */
object ToastUtils {
    private var current: Toast? = null

    fun show(toast: Toast) {
        current?.cancel()
        current = toast
        toast.show()
    }
}
