/*
 * Author of a post, with avatar URL, nickname and uniqueId.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
class HomeRecommendUserModel(
    val avatarUrl: String,
    val nickname: String,
    val uniqueId: String,
)
