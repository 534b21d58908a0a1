/*
 * One image variant: its URL, with width and height as integers.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestImageBean(
        val height: Int,
        val url: String,
        val width: Int
)
