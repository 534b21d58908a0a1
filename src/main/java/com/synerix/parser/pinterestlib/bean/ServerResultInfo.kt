/*
 * Describes one returned media item; only media_url is non-nullable, every other field may be
 * null.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class ServerResultInfo(
    val media_name: String?,
    val media_type: String?,
    val duration: Long?,
    val thumbnail: String?,
    val media_size: Long?,
    val media_url: String
)
