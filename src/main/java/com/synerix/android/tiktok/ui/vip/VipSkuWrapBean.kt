/*
 * Wraps a SkuDetails together with per-item display values, each kept in Compose state so that
 * changes recompose readers; only sku is fixed after construction. On creation, when the store
 * price text contains "Rp", any "IDR" in the placeholder text and in the fake origin price is
 * replaced with "Rp".
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import com.android.billingclient.api.SkuDetails

@Keep
class VipSkuWrapBean constructor(
    sku: SkuDetails,
    isSelected: Boolean,
    equalsValue: SkuEqualsBean? = null,
    showTypeValue: Boolean = false,
    fakeOriginPrice: String? = null
) {

    private val skuState = mutableStateOf(sku)
    val sku: SkuDetails
        get() = skuState.value

    private val isSelectedState = mutableStateOf(isSelected)
    var isSelected: Boolean
        get() = isSelectedState.value
        set(value) {
            isSelectedState.value = value
        }

    private val equalsValueState = mutableStateOf(equalsValue)
    var equalsValue: SkuEqualsBean?
        get() = equalsValueState.value
        set(value) {
            equalsValueState.value = value
        }


    private val fakeOriginPriceState = mutableStateOf(fakeOriginPrice)
    var fakeOriginPrice: String?
        get() = fakeOriginPriceState.value
        set(value) {
            fakeOriginPriceState.value = value
        }

    private val showTypeValueState = mutableStateOf(showTypeValue)
    var showTypeValue: Boolean
        get() = showTypeValueState.value
        set(value) {
            showTypeValueState.value = value
        }

    /**
     * Runs after all the state fields above are initialized, which the setter call below depends
     * on.
     */
    init {
        // for idr special process
        if (equalsValue != null &&
            sku.price.contains("Rp")
            && equalsValue.placeholderContent.contains("IDR")
        ) {
            // Edits the passed-in SkuEqualsBean in place, so the caller's object changes too. The
            // match is case-sensitive, so "idr" is left untouched.
            equalsValue.placeholderContent = equalsValue.placeholderContent.replace(
                oldValue = "IDR",
                newValue = "Rp",
                ignoreCase = false
            )
        }

        if (this.sku.price.contains("Rp") && fakeOriginPrice != null){
            if (fakeOriginPrice.contains("IDR")){
                // Goes through the setter and replaces the stored state; for example, "IDR
                // 150.000" becomes "Rp 150.000".
                this.fakeOriginPrice = fakeOriginPrice.replace(
                    oldValue = "IDR",
                    newValue = "Rp",
                    ignoreCase = false
                )
            }
        }
    }
}
