/*
 * Backs productId and isSelected with Compose state, so assigning either one, for example flipping
 * isSelected, recomposes every composable that read it. The constructor values only seed the
 * initial state.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf

@Keep
class VipRecommendBean constructor(productId: String, isSelect: Boolean) {

    private val productIdState = mutableStateOf(productId)
    var productId: String
        get() = productIdState.value
        set(value) {
            productIdState.value = value
        }

    private val isSelectedState = mutableStateOf(isSelect)
    var isSelected: Boolean
        get() = isSelectedState.value
        set(value) {
            isSelectedState.value = value
        }
}
