/*
 * Pin content: a non-null title, optional story data, string-keyed image variants and optional
 * videos.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestData(
        val title: String,
        val story_pin_data: StoryPinData?,
        val images: Map<String, PinterestImageBean>?,
        val videos: PinterestVideoBean?
)
