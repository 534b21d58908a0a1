/*
 * Holds the recommended products in a Compose snapshot list, so adding or removing entries
 * recomposes any composable that reads it.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.compose.runtime.mutableStateListOf
import androidx.annotation.Keep

@Keep
class VipGuidBillingBean {
    var recommend = mutableStateListOf<VipRecommendBean>()
}
