/*
 * Inflates dialog_transcode and fills its tip text from the "tips" argument, or a default string.
 * It keeps the progress bar so setProgress can move it. Only the cancel view closes it, after
 * calling callback.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Shows a transcode's progress ("tips" the text); cancel tells [callback]. */
class TranscodeDialog : DialogFragment() {
    /** Told when the user cancels. */
    var callback: (() -> Unit)? = null
    private var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps can't dismiss it, so the cancel view is the only way out.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_transcode, container, false)
        view.findViewById<TextView>(R.id.tvTips).text = arguments?.getString("tips") ?: getString(R.string.video_transcoding)
        progressBar = view.findViewById(R.id.progressBar)
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            callback?.invoke()
            dismissAllowingStateLoss()
        }
        return view
    }

    /**
     * Takes a fraction and scales it by 100, truncating, so 0.37 sets 37 and 0.999 sets 99. Before
     * onCreateView runs, progressBar is null and the call does nothing.
     */
    fun setProgress(progress: Float) {
        progressBar?.progress = (progress * 100).toInt()
    }
}
