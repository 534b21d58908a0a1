/*
 * Holds one user property and its string value, with the time it was set in milliseconds.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserProperty(
    val name: String,
    val value: String,
    @SerializedName("set_timestamp_millis")
    val setTimestampMillis: Long
)
