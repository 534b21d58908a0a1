/*
 * Pairs nullable share metadata with nullable item info; either may be missing.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class TikTokVideoData(
    val shareMeta: TikTokShareMeta?,
    val itemInfo: TikTokItemInfo?
)
