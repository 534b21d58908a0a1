/*
 * Pairs an integer with placeholder text, which stays mutable so that VipSkuWrapBean can rewrite
 * it.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep

@Keep
data class SkuEqualsBean(
    val preValueInt: Int,
    var placeholderContent: String
)
