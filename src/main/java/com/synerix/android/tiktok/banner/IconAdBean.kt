/*
 * Pairs an icon with a url; getResId prefers UrlResourceCache's match for url.
 */
package com.synerix.android.tiktok.banner

import a9.UrlResourceCache
import androidx.annotation.Keep

@Keep
data class IconAdBean(
    val icon: String,
    val url: String
) {

    fun getResId(): Any = UrlResourceCache.find(url) ?: icon
}
