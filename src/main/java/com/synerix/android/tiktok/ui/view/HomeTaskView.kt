/*
 * Custom layout that inflates the home task view, forwards clicks on it to the TaskListener
 * together with the current task, and draws progress into a bar and an info text. Callers set
 * callback, task and state, which are read only when a click or updateProgress happens, so they
 * can be assigned after construction. Child views are found once and kept in viewCache.
 */
package com.synerix.android.tiktok.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.TaskListener
import androidx.core.content.ContextCompat
import home.HomeTask
import progress.TaskProgress
import task.TaskState
import tiktok.video.downloader.nowatermark.tiktokdownload.R

class HomeTaskView : ConstraintLayout, View.OnClickListener {
    var callback: TaskListener? = null
    val viewCache = LinkedHashMap<Int, View>()
    /**
     * Starts as RUNNING, so progress is drawn until a caller sets another status.
     */
    var state = TaskState.TaskStatus.RUNNING
    var task: HomeTask? = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(
            R.layout.layout_home_task_view, this
        ).setOnClickListener {
            callback?.onTaskClick(task)
        }
    }

    // Views that are not found are not cached
    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: TaskProgress) {
        // Any status other than RUNNING ignores updates, leaving the last drawn progress.
        if (state != TaskState.TaskStatus.RUNNING) {
            return
        }
        val total = progress.total
        val current = progress.current
        // The 1.0f factor forces float division, e.g. current 3 and total 4 give 0.75 and progress
        // 75; with total 0 the result is NaN or infinite, which toInt turns into 0 or
        // Int.MAX_VALUE.
        val fraction = 1.0f * current / total
        (getCachedView(R.id.progressBar) as ProgressBar).progress = (fraction*100).toInt()
        (getCachedView(R.id.tvInfo) as AppCompatTextView).text =
            task?.detail?.description
        (getCachedView(R.id.tvInfo) as AppCompatTextView).setTextColor(
            ContextCompat.getColor(context, R.color.text_gray)
        )
        // The one-argument setTextAppearance needs API 23, so older devices keep the inflated
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (getCachedView(R.id.tvInfo) as AppCompatTextView).setTextAppearance(
                R.style.TextBase_Regular
            )
        }

    }

    /**
     * Clicks are handled by the lambda set in the constructor, not by this method.
     */
    override fun onClick(v: View?) {

    }


}
