package push

import android.content.Intent

/** Tells a push-notification launch by its action. */
object PushHelper {
    private val actions = setOf("open_url", "download_url", "open_activity", "open_video_activity")

    fun isFcmIntent(intent: Intent): Boolean = intent.extras?.getString("action") in actions
}
