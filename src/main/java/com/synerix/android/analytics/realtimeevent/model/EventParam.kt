/*
 * Holds one event parameter as a name and a string value.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

@Keep
data class EventParam(val name: String, val value: String)
