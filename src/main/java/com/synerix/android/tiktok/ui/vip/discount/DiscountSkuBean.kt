/*
 * Holds one discount offer for display: two optional billing SKUs and a percent-off label, each
 * wrapped once at construction in Compose state that the class never reassigns.
 */
package com.synerix.android.tiktok.ui.vip.discount

import androidx.annotation.Keep
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

import com.android.billingclient.api.SkuDetails
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.R

@Keep
class DiscountSkuBean(
    details: SkuDetails? = null,
    details1: SkuDetails? = null,
    percentOff: String
) {


    /**
     * Stays null when no first SKU is passed.
     */
    val targetSku by mutableStateOf(details, structuralEqualityPolicy())

    val diffSku by mutableStateOf(details1, structuralEqualityPolicy())

    /**
     * Maps the first SKU's id to a localized string through the App context; an unlisted id or a
     * null SKU gives an empty title.
     */
    val displaySkuTitle by mutableStateOf(
        details?.sku?.let { sku ->
            when (sku) {
                "no_ads_monthly" -> App.get().getString(R.string.no_ads_monthly)
                "no_ads_weekly" -> App.get().getString(R.string.no_ads_weekly)
                "no_ads_yearly" -> App.get().getString(R.string.no_ads_yearly)
                "no_ads_forever" -> App.get().getString(R.string.no_ads_forever)
                else -> ""
            }
        } ?: "", structuralEqualityPolicy()
    )

    /**
     * Uses each SKU's formatted price string, or empty when that SKU is null.
     */
    val targetPrice by mutableStateOf(details?.price ?: "", structuralEqualityPolicy())
    val diffPrice by mutableStateOf(details1?.price ?: "", structuralEqualityPolicy())
    val percentOff by mutableStateOf(percentOff, structuralEqualityPolicy())
}
