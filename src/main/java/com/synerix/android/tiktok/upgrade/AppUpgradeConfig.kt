/*
 * Holds upgrade settings: an optional minimum version, and an update type that defaults to -1.
 */
package com.synerix.android.tiktok.upgrade

import androidx.annotation.Keep

@Keep
data class AppUpgradeConfig(
    val minVersion: String? = null,

    val updateType: Int = -1,
)
