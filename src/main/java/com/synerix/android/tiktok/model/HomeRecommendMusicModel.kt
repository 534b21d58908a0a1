/*
 * Music of a post; only networkUrl is required non-null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
class HomeRecommendMusicModel(
    val localUrl: String?,
    val videoCover: String?,
    val networkUrl: String,
    val authAvatarUrl: String?
)
