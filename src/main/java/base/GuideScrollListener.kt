package base

import android.view.View
import com.synerix.android.tiktok.ui.activity.GuideActivity

/** Marks the guide as read once it is scrolled to its end. */
class GuideScrollListener(private val activity: GuideActivity) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // False once nothing is left below; ready is never set back to false here.
        if (!v.canScrollVertically(1)) {
            activity.ready = true
        }
    }
}
