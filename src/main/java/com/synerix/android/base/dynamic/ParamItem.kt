/*
 * Pairs a string key with a string value, for events and properties.
 */
package com.synerix.android.base.dynamic

import androidx.annotation.Keep

@Keep
data class ParamItem(
    val key: String,
    val value: String
)
