package util

import android.app.Activity

/** Activity state checks. */
object ActivityUtils {
    @JvmStatic
    fun isActivityDestroyed(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}
