/*
 * Holds an icon integer and a content integer in Compose state and exposes both read-only, so only
 * the constructor sets them.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf

@Keep
class VipFeatureBean constructor(icon: Int, content: Int) {

    private val iconState = mutableStateOf(icon)
    val icon: Int
        get() = iconState.value

    private val contentState = mutableStateOf(content)
    val content: Int
        get() = contentState.value
}
