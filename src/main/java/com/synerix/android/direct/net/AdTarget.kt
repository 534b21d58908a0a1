/*
 * Describes one ad target: optional campaign id, a required campaign type and click URL, and an
 * optional deep link and three optional tracking URLs.
 */
package com.synerix.android.direct.net

import androidx.annotation.Keep

@Keep
data class AdTarget(
    val campaign_id: String?,
    val campaign_type: String,
    val deepLink: String?,
    val click_url: String,
    val impression_track_url: String?,
    val click_track_url: String?,
    val a_click_track_url: String?
)
