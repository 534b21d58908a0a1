/*
 * Holds a post's digg count as a String, not a number.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

@Keep
class HomeRecommendStateModel(
    val diggCount: String
)
