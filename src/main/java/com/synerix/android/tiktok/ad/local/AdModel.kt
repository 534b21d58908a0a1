/*
 * Mutable holder for an optional app id, rate, click URL and priority, with every field defaulting
 * to null.
 */
package com.synerix.android.tiktok.ad.local

import androidx.annotation.Keep

@Keep
data class AdModel(
    var appId: String?=null,
    var rate: String?=null,
    var clickUrl:String?=null,
    var priority: Int?=null
)
