/*
 * Holds an author's nickname and avatarThumb strings, either of which may be null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokAuthor(
    val nickname: String?,
    val avatarThumb: String?
)
