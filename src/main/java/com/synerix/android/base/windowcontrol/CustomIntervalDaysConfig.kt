/*
 * Holds an interval-days string and a naturalDay flag that defaults to true.
 */
package com.synerix.android.base.windowcontrol

import androidx.annotation.Keep

@Keep
data class CustomIntervalDaysConfig(val intervalDays: String, val naturalDay: Boolean = true)
