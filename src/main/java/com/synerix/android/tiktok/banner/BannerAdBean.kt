/*
 * Holds one banner entry's strings and flag; getResId returns UrlResourceCache's match for url,
 * else icon.
 */
package com.synerix.android.tiktok.banner

import a9.UrlResourceCache
import androidx.annotation.Keep

@Keep
data class BannerAdBean (
    val icon: String,
    val title: String,
    val desc: String,
    val cta: String,
    val url: String,
    val showAdIcon: Boolean,
    val bigImg: String
) {

    fun getResId(): Any = UrlResourceCache.find(url) ?: icon
}
