/*
 * Holds an interval-times string and a currentDay flag that defaults to false.
 */
package com.synerix.android.base.windowcontrol

import androidx.annotation.Keep

@Keep
data class CustomIntervalTimesConfig(val intervalTimes: String, val currentDay: Boolean = false)
