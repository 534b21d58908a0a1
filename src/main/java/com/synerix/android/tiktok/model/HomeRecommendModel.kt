/*
 * Holds one recommended post, with fixed id, source URL, description and nested user, video, state
 * and optional music parts, plus mutable media info, link infos, request and download URLs and
 * multi-task flag that default to null or false.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep
import com.synerix.android.downloads.db.LinkInfo
import z7.MediaInfo

@Keep
class HomeRecommendModel(
    val id: String,
    val sourceUrl: String,
    val desc: String,
    val user: HomeRecommendUserModel,
    val video: HomeRecommendVideoModel,
    val state: HomeRecommendStateModel,
    val music: HomeRecommendMusicModel?,
    var mediaInfo: MediaInfo? = null,
    var linkInfos: List<LinkInfo>? = null,
    var requestUrl: String? = null,
    var downloadUrl: String? = null,
    var isMultiTask: Boolean = false
)
