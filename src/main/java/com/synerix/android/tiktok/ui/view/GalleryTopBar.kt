/*
 * Inflates the gallery top bar's layout into this bar, gives the screen the ad container to place
 * an ad in, and lets it attach actions to the back and share taps.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The gallery's top bar: back, an ad slot and share. */
class GalleryTopBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    class Binding(root: View) {
        val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, which is why
     * the setters below find the back and share icons by calling findViewById on the bar itself.
     */
    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.layout_gallery_top_bar, this, true))

    /**
     * Each call replaces the click listener set by the call before it, so only the latest callback
     * runs.
     */
    fun setIvBackCallback(callback: () -> Unit) = findViewById<View>(R.id.ivBack).setOnClickListener { callback() }

    fun setShareViewClickCallback(callback: () -> Unit) = findViewById<View>(R.id.ivShare).setOnClickListener { callback() }
}
