/*
 * Holds nullable cover, play and download address strings, each independently absent.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokVideo(
    val cover: String?,
    val playAddr: String?,
    val downloadAddr: String?
)
