package debugdialog

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import debugconfig.DebugConfig
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Asks for the server-parse debug parameters; what is entered is posted to [liveData]. */
class DebugParamsProvider(activity: Activity) : AlertDialog(activity) {
    val liveData = MutableLiveData<String?>()

    init {
        // Filled with the current value, so pressing OK without editing posts the same string
        // back.
        val input = EditText(activity).apply { setText(DebugConfig.debugParams) }
        setView(input)
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok)) { _, _ -> liveData.value = input.text.toString() }
    }
}
