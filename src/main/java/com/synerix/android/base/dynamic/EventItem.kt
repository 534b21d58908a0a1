/*
 * Names one event, with an optional list of key-value parameters.
 */
package com.synerix.android.base.dynamic

import androidx.annotation.Keep

@Keep
data class EventItem(
    val name: String,
    val params: List<ParamItem>?
)
