/*
 * Holds one video's URL, thumbnail and pixel size; duration may be null.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestVideoInfoBean(
    val duration: Long?,
    val height: Int,
    val thumbnail: String,
    val url: String,
    val width: Int
)
