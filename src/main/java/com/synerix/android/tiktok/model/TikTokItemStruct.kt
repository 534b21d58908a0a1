/*
 * Groups the nullable video, music and author parts of one item, so any part may be absent.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokItemStruct(
    val video: TikTokVideo?,
    val music: TikTokMusic?,
    val author: TikTokAuthor?
)
