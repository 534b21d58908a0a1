/*
 * One content block carrying an optional image, an optional video, or both.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestBlock(
        val image: ImageX?,
        val video:PinterestVideoBean?
)
