/*
 * Shows a five-star rating bar that moves in whole stars. Any rating the user sets closes the
 * dialog; only five stars first open this package's Play Store page.
 */
package dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Asks for a rating; five stars open the app's store page. */
class ScoreDialog(activity: Activity) : AlertDialog(activity) {
    init {
        setTitle(R.string.score_title)
        setView(RatingBar(activity).apply {
            numStars = 5
            stepSize = 1f
            // fromUser skips changes made from code, so only the user's own tap acts.
            setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser && rating >= 5f) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
                }
                if (fromUser) dismiss()
            }
        })
    }
}
