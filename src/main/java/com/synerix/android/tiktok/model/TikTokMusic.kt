/*
 * Holds the playUrl and title strings for an item's music, both nullable.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokMusic(
    val playUrl: String?,
    val title:String?,
)
