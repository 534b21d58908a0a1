/*
 * A video identified by its id, with a non-null, string-keyed map of video variants.
 */
package com.synerix.parser.pinterestlib.bean

import androidx.annotation.Keep

@Keep
data class PinterestVideoBean(
        val id: String,
        val video_list: Map<String, PinterestVideoInfoBean>
)
