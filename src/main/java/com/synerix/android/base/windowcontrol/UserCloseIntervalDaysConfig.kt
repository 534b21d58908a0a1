/*
 * Same fields as CustomIntervalDaysConfig, with naturalDay also defaulting to true.
 */
package com.synerix.android.base.windowcontrol

import androidx.annotation.Keep

@Keep
data class UserCloseIntervalDaysConfig(val intervalDays: String, val naturalDay: Boolean = true)
