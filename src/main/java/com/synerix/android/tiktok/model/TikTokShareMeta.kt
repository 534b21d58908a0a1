/*
 * Holds title and desc strings, either of which may be null.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokShareMeta(
    val title: String?,
    val desc:String?
)
