/*
 * Mirrors a story pin record with its pages, page count and flags; last_edited and mentioned_users
 * stay untyped as Any.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class StoryPinData(
    val has_product_pins: Boolean,
    val id: String,
    val is_deleted: Boolean,
    val last_edited: Any,
    val mentioned_users: List<Any>,
    val page_count: Int,
    val pages: List<Page>,
    val type: String
)
