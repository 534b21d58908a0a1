package util

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper

/** Shows a dialog unless the activity it belongs to is going away. */
object DialogUtils {
    @JvmStatic
    fun showDialog(dialog: Dialog) {
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        if ((context as? Activity)?.let { it.isFinishing || it.isDestroyed } == true) return
        dialog.show()
    }
}
