/*
 * Holds a user's nickname and avatar thumbnail; either may be null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokShareUser(
    val nickname: String?,
    val avatarThumb: String?
)
