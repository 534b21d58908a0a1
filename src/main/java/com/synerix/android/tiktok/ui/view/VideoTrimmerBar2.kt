/*
 * A video trim bar that stacks a two-thumb seek bar, a border overlay, a thumbnail strip, a center
 * playhead line and start/end time labels. The seek bar reports thumb moves through the
 * ThumbController.Listener callbacks. Each move refreshes the labels, the border range and the
 * duration text, and a released thumb reports its trim point through seekToUsAction. trimScale is
 * recomputed on every layout from progressTotalRangeX and videoDurationUs. trimInPoint and
 * trimOutPoint divide thumb distances by it, so both read 0 until a layout has run with a positive
 * duration.
 */
package com.synerix.android.tiktok.ui.view

import TimeFormatter
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.marginStart
import androidx.viewbinding.ViewBindings
import databinding.TrimmerBarBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import bc.CenterLineTouchMode
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class VideoTrimmerBar2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    ThumbController.Listener {

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * 更新起点时间标签的左边距
         *
         */
        private fun VideoTrimmerBar2.updateStartPointMargin() {
            val tvTimeStart = binding.tvTrimStartPoint
            val marginLayoutParams = tvTimeStart.layoutParams as ConstraintLayout.LayoutParams
            val sb = binding.seekTrimmerBar
            // The label follows the left thumb's left edge minus its right padding. It is clamped
            // so it stays at least textMinDistance before the right thumb. When that window is
            // empty, only the lower bound applies. For example, with density 2 the gap is 80px,
            // and a right thumb at left 300 with padding 10 caps the margin at 210.
            val leftEdge = sb.vLeftThumb.left - sb.vLeftThumb.paddingRight
            val leftEdgeMin = sb.vLeftThumb.paddingRight + binding.borderView.paddingStart - sb.vLeftThumb.width
            val leftEdgeMax = (sb.vRightThumb.left - sb.vRightThumb.paddingRight - textMinDistance).toInt()
            val marginStart = if (leftEdgeMax > leftEdgeMin) {
                leftEdge.coerceIn(leftEdgeMin, leftEdgeMax)
            } else {
                maxOf(leftEdge, leftEdgeMin)
            }
            marginLayoutParams.marginStart = marginStart
            tvTimeStart.layoutParams = marginLayoutParams
        }

        private fun VideoTrimmerBar2.updateEndPointMargin() {
            val tvTimeEnd = binding.tvTrimEndPoint
            val marginLayoutParams = tvTimeEnd.layoutParams as ConstraintLayout.LayoutParams
            val sb = binding.seekTrimmerBar
            // The end label tracks the right thumb. It is kept textMinDistance past the left thumb
            // and textMinDistance inside the bar's right edge, after the border and thumb
            // paddings. If those bounds cross, only the upper bound is applied.
            val rightEdge = sb.vRightThumb.paddingLeft + (sb.vRightThumb.left - sb.vRightThumb.paddingRight)
            val rightEdgeMin = (sb.vLeftThumb.left + textMinDistance).toInt()
            val rightEdgeMax = sb.width - binding.borderView.paddingRight - sb.vRightThumb.paddingRight -
                sb.vRightThumb.paddingLeft - textMinDistance.toInt()
            val marginStart = if (rightEdgeMax > rightEdgeMin) {
                rightEdge.coerceIn(rightEdgeMin, rightEdgeMax)
            } else {
                minOf(rightEdge, rightEdgeMax)
            }
            marginLayoutParams.marginStart = marginStart
            tvTimeEnd.layoutParams = marginLayoutParams
        }
    }

    /**
     * 40dp in pixels, used as the minimum gap between each time label and the opposite thumb or
     * the bar edge.
     */
    private val textMinDistance: Float by lazy { 40 * resources.displayMetrics.density }
    private val smallTextSize: Int by lazy { resources.getDimensionPixelSize(R.dimen.text_size_10) }

    private val binding: TrimmerBarBinding

    /**
     * One second in microseconds. It sets the minimum thumb spacing and is also the floor for the
     * end label and the duration text.
     */
    private val minRangeUs = 1000000L
    var videoDurationUs = 0L
    /**
     * Pixels of thumb travel per microsecond. It stays 0 until onLayout sees a positive duration,
     * and every conversion below guards on it.
     */
    var trimScale = 0.0
    var playProgressUs = 0L
    var pendingSeekUs = 0L

    var onDownOrUpAction: ((Boolean) -> Unit)? = null
    var seekToUsAction: ((Long) -> Unit)? = null
    var onSeekProgressChanged: ((Long) -> Unit)? = null

    init {
        // Inflating with this view as the root attaches the children before requireChildView looks
        // them up, so the binding can be built right after.
        LayoutInflater.from(context).inflate(R.layout.layout_tool_video_trim_bar, this)
        // 缺少子视图时抛出异常
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        binding = TrimmerBarBinding(
            this,
            requireChildView(R.id.borderView),
            requireChildView(R.id.clThumbnailSequence),
            requireChildView(R.id.seekTrimmerBar),
            requireChildView(R.id.tvTrimEndPoint),
            requireChildView(R.id.tvTrimStartPoint),
            requireChildView(R.id.vCenterLine),
            requireChildView(R.id.vThumbnailSequence),
        )
    }

    /**
     * A mask makes the duration text describe the part outside the thumbs, so the label is
     * recomputed whenever this flag changes.
     */
    var drawRangeMask: Boolean = false
        set(value) {
            field = value
            binding.borderView.setDrawRangeMask(value)
            updateDurationLabel()
        }

    /**
     * The left thumb's travel is converted to time. For example, 1000px over 10,000,000us gives
     * trimScale 0.0001, and 250px of travel gives 2,500,000us.
     */
    val trimInPoint: Long
        get() = if (trimScale > 0) (binding.seekTrimmerBar.leftMovedDistance / trimScale).toLong() else 0L

    /**
     * The right thumb's travel is subtracted from the total range before converting. With the same
     * scale, 1000 − 100 = 900px gives 9,000,000us, capped at the video duration.
     */
    val trimOutPoint: Long
        get() {
            if (videoDurationUs <= 0) return 0L
            return if (trimScale > 0) ((binding.seekTrimmerBar.progressTotalRangeX - binding.seekTrimmerBar.rightMovedDistance) / trimScale).toLong()
                .coerceAtMost(videoDurationUs) else 0L
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.seekTrimmerBar.run {
            listener = this@VideoTrimmerBar2
            centerLineTouchMode = CenterLineTouchMode.allRange
            // The thumbs keep at least minRangeUs of the video between them
            thumbMinDistanceStrategy = { ceil(minRangeUs * trimScale).toInt() }
            downOrUpCallback = { down -> onDownOrUpAction?.invoke(down) }
            setOutDragCallback { performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK) }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // pixels of thumb travel per microsecond of video
        if (videoDurationUs > 0) trimScale = binding.seekTrimmerBar.progressTotalRangeX.toDouble() / videoDurationUs
        // Once the scale is refreshed, the border range and the playhead position are redrawn
        // against the new geometry.
        updateBorderContent()
        setPlayProgress(playProgressUs)
    }

    /**
     * Nothing is stored or moved while the duration is unknown or the center line is hidden.
     * Otherwise the fraction of the video is mapped across the thumbnail container's width, offset
     * by padding and margin. For example, padding 16, margin 24, width 800 and progress 0.25 put
     * the line at x 240. The line is shifted in place by the difference rather than relaid out.
     */
    fun setPlayProgress(progressUs: Long) {
        if (videoDurationUs <= 0 || !binding.vCenterLine.isVisible || videoDurationUs <= 0) return
        playProgressUs = progressUs
        val cslContainer = binding.clThumbnailSequence
        val width = cslContainer.width
        val progress = (progressUs.toDouble() / videoDurationUs.toDouble()).coerceIn(0.0, 1.0)
        val centerLine = binding.vCenterLine
        val scrollX = paddingStart + cslContainer.marginStart + (width * progress).toInt()
        val dx = scrollX - centerLine.left
        centerLine.offsetLeftAndRight(dx)
    }

    private fun updateBorderContent() {
        if (videoDurationUs <= 0) return
        val border = binding.borderView
        // The border view draws its highlighted range between the seek bar's content bounds.
        val leftBound = binding.seekTrimmerBar.contentLeft
        val rightBound = binding.seekTrimmerBar.contentRight
        border.rangeStart = leftBound
        border.rangeEnd = rightBound
        border.invalidate()
    }

    private fun formatTimeSpan(timeUs: Long): SpannableString {
        // Negative times show as zero. The span shrinks only the last character of the formatted
        // text to smallTextSize.
        val raw = TimeFormatter.format(if (timeUs < 0) 0L else timeUs)
        return SpannableString(raw).apply {
            setSpan(
                AbsoluteSizeSpan(smallTextSize),
                raw.length - 1, raw.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun setVideoSource(durationUs: Long, path: String) {
        // The duration is set first because every label and border update returns early while it
        // is not positive.
        videoDurationUs = durationUs
        if (durationUs > 0 && path.isNotEmpty()) {
            // Thumbnail setup is posted, so it runs later on the UI thread instead of inside this
            // call.
            binding.clThumbnailSequence.post {
                binding.vThumbnailSequence.setup(path, durationUs)
            }
        }
        binding.seekTrimmerBar.run {
            // Both thumbs are reset to the full range as pending values, and requestLayout lets
            // the seek bar apply them.
            pendingTrimStartProgress = 0.0
            pendingTrimEndProgress = 1.0
            requestLayout()
        }
        updateBorderContent()
        updateStartLabel()
        updateEndLabel()
        updateDurationLabel()
        setPlayProgress(playProgressUs)
    }

    override fun onTrimRangeChanged(startProgress: Double, endProgress: Double) {}
    override fun onRightProgressChanged(progress: Double, offset: Int, released: Boolean) {
        updateEndLabel()
        updateDurationLabel()
        updateBorderContent()
        // On release, playback seeks to the out point, capped one microsecond short of the
        // duration so the target stays inside the video.
        if (released) {
            seekToUsAction?.invoke(this@VideoTrimmerBar2.trimOutPoint.coerceAtMost(videoDurationUs - 1))
        }
    }

    override fun onLeftProgressChanged(progress: Double, released: Boolean) {
        updateStartLabel()
        updateDurationLabel()
        updateBorderContent()
        if (released) {
            seekToUsAction?.invoke(this@VideoTrimmerBar2.trimInPoint)
        }
    }

    override fun onCenterLineSeek(progress: Double, state: Int) {
        if (state == 1) {
            if (videoDurationUs <= 0) {
                return
            }
            // The playhead is redrawn from the stored playProgressUs, not from the drag position.
            setPlayProgress(playProgressUs)
            // Progress is a 0..1 fraction of the whole video; state 1, a move, is the only state
            // handled here and drives live seeking.
            val seekUs = (videoDurationUs * progress).toLong()
            seekToUsAction?.invoke(seekUs)
            onSeekProgressChanged?.invoke(seekUs)
        }
    }

    private fun updateStartLabel() {
        if (videoDurationUs <= 0) return
        // The start time is the left thumb's progress fraction times the duration. The margin
        // update is posted and runs after this callback returns.
        binding.tvTrimStartPoint.text = formatTimeSpan((binding.seekTrimmerBar.leftProgress * videoDurationUs).toLong())
        post { updateStartPointMargin() }
    }

    private fun updateEndLabel() {
        if (videoDurationUs <= 0) return
        binding.tvTrimEndPoint.text = formatTimeSpan((binding.seekTrimmerBar.rightProgress * videoDurationUs).toLong().coerceAtLeast(minRangeUs))
        post { updateEndPointMargin() }
    }

    private fun updateDurationLabel() {
        // The selected span as a fraction of the video. With a mask it flips to the outside, so
        // 0.2 to 0.7 gives 0.5 either way, while 0.2 to 0.9 gives 0.3 masked.
        var durationPercent = binding.seekTrimmerBar.rightProgress - binding.seekTrimmerBar.leftProgress
        if (drawRangeMask) durationPercent = 1.0 - durationPercent
        // Flooring at minRangeUs means the shown duration is never below one second.
        val validDuration = (videoDurationUs * durationPercent).toLong().coerceAtLeast(minRangeUs)
        val durationLabel = if (validDuration <= 0) {
            ""
        } else {
            // At least an hour uses the hour format, and at least a minute uses the minute format.
            // Shorter spans show seconds with one decimal truncated, so 4,567,000us becomes
            // "4.5s".
            val millis = TimeUnit.MICROSECONDS.toMillis(validDuration)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
            when {
                seconds >= 3600 -> TimeFormatter.hourFormat.format(millis)
                seconds >= 60 -> TimeFormatter.minuteFormat.format(millis)
                else -> {
                    val format = DecimalFormat("0.#")
                    format.roundingMode = RoundingMode.DOWN
                    format.minimumFractionDigits = 1
                    String.format("%ss", format.format(validDuration / 1E06F))
                }
            }
        }
        // The duration text is drawn by the border view rather than a TextView.
        binding.borderView.textToDraw = durationLabel
    }
}
