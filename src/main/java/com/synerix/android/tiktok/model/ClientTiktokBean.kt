/*
 * Carries an optional TikTokSharingVideoModule in a field named SharingVideoModule.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
data class ClientTiktokBean(
    val SharingVideoModule: TikTokSharingVideoModule?,
)
