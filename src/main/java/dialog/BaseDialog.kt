package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog fragment that knows the fragment manager it shows on. */
abstract class BaseDialog() : DialogFragment() {
    protected var manager: FragmentManager? = null

    constructor(manager: FragmentManager) : this() {
        this.manager = manager
    }

    fun showDialog() {
        val manager = manager ?: return
        // Showing after the state is saved would throw, so the dialog is skipped then, not
        // deferred.
        if (!manager.isStateSaved) show(manager, javaClass.simpleName)
    }
}
