/*
 * Shows whether the user is VIP, read once when the screen is created, with a back button that
 * closes the screen.
 */
package com.synerix.android.tiktok.ui.vip.center

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import common.VipUtil
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The member center: whether the user is VIP. */
class MemberCenterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_center)
        // The text is not refreshed if the VIP state changes while the screen is open; it changes
        // only when the activity is created again.
        findViewById<TextView>(R.id.tvMemberState).setText(if (VipUtil.isVip()) R.string.member_vip else R.string.member_free)
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
    }
}
