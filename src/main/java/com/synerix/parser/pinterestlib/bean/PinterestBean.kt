/*
 * Top-level response wrapper; fromUrl is the only mutable field and defaults to null.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestBean(
        val request_identifier: String?,
        val resource_response: PinterestInfo?,
        var fromUrl:String? = null
)
