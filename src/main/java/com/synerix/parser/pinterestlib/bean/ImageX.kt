/*
 * Pairs a dominant color string with a nullable, string-keyed map of image variants.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class ImageX(
        val dominant_color: String,
        val images: Map<String, PinterestImageBean>?
)
