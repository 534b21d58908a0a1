/*
 * Describes a page by its id, with an optional list of content blocks.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class Page(
        val id:String,
        val blocks:List<PinterestBlock>?
)
