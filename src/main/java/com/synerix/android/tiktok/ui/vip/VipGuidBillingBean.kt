package com.synerix.android.tiktok.ui.vip

import Y.q_2
import androidx.annotation.Keep

@Keep
class VipGuidBillingBean {
    /**
     * Starts empty, so a fresh bean reports zero recommendations.
     */
    var recommend = q_2<VipRecommendBean>()
}
