/*
 * Holds a nullable token, a source string and an optional list of AdTarget entries.
 */
package com.synerix.android.direct.net

import androidx.annotation.Keep

@Keep
data class AdData(
    val token:String?,
    val source: String,
    val targets: List<AdTarget>?
)
