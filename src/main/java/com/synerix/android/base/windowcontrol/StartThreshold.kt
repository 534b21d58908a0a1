/*
 * Pairs an Int times count with a currentDay flag, and neither has a default.
 */
package com.synerix.android.base.windowcontrol

import androidx.annotation.Keep

@Keep
data class StartThreshold(val times: Int, val currentDay: Boolean)
