/*
 * Wraps a nullable itemStruct, through which an item's video, music and author are reached.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokItemInfo(
    val itemStruct: TikTokItemStruct?,
)
