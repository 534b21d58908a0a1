/*
 * Wraps one nullable video data object; @Keep stops code shrinking from removing it.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokSharingVideoModule(
    val videoData: TikTokVideoData?
)
