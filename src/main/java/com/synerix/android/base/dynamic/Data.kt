/*
 * Holds the optional event list and property list of one result.
 */
package com.synerix.android.base.dynamic

import androidx.annotation.Keep

@Keep
data class Data(
    val eventList: List<EventItem>?,
    val propertyList: List<ParamItem>?
)
