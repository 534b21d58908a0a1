/*
 * Wraps an integer code and a message around a required AdData payload.
 */
package com.synerix.android.direct.net

import androidx.annotation.Keep

@Keep
data class AdResponse(
    val code: Int,
    val msg: String,
    val data: AdData
)
