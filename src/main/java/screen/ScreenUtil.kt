package screen

import android.content.res.Resources

/** The device screen. */
object ScreenUtil {
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
