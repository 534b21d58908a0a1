/*
 * Data holder that carries either a parsed M3u8Playlist or the AriaException from loading it, with
 * both null by default.
 */
package com.arialyy.aria.m3u8.model

import androidx.annotation.Keep
import com.arialyy.aria.exception.AriaException
import hls.M3u8Playlist

@Keep
data class HlsListModel(
    val playlist: M3u8Playlist? = null,
    val exception: AriaException? = null,
)
