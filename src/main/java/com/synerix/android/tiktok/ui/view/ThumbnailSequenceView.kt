/*
 * Fills a horizontal strip with equal-width image views, one per height-sized slot that fits in
 * the width. A background thread then decodes one frame per view and posts each bitmap back to its
 * view. The same thread is shared by every strip. A RuntimeException while reading stops the
 * loading, and any views not filled by then stay empty.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.concurrent.Executors

/** A strip of frames of a video, evenly spread over its duration and as many as fit. */
class ThumbnailSequenceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setup(path: String, durationUs: Long) {
        removeAllViews()
        // The frame count is width divided by height, and at least 1. A 1000 by 120 px strip gets
        // 8 frames; before layout the width is 0, which gives a single frame.
        val count = (width / height.coerceAtLeast(1)).coerceAtLeast(1)
        val frames = List(count) { ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }
        frames.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        loader.execute {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                // Frame i is taken at durationUs * i / count. For 10 s and 8 frames, frame 3 is at
                // 3,750,000 µs, and the last frame is at 7/8 of the duration. Each frame is the
                // nearest sync frame to that time, not the exact one.
                frames.forEachIndexed { i, view ->
                    val frame: Bitmap? = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    // post runs the update on the UI thread. A null frame clears the view.
                    post { view.setImageBitmap(frame) }
                }
            } catch (e: RuntimeException) {
                // an unreadable video leaves the strip empty
            } finally {
                retriever.release()
            }
        }
    }

    private companion object {
        /**
         * Every strip uses this one thread, so loads from several setup calls run one after
         * another.
         */
        val loader = Executors.newSingleThreadExecutor()
    }
}
