/*
 * Cover and download URL of a post's video; images defaults to null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep
import com.synerix.android.downloads.db.LinkInfo

@Keep
class HomeRecommendVideoModel(
    val videoCover: String,
    val videoDownloadUrl: String,
    val images: List<LinkInfo>? = null
)
