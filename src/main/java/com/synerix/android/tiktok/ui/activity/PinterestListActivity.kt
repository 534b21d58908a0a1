/*
 * Shows the download list narrowed to Pinterest source urls inside a MediaListFragment, with a
 * back button that closes the screen.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Bundle
import base.BaseActivity
import ka.MediaListFragment
import ka.MediaListFragment.Companion.listing
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** The downloads that came from Pinterest pins. */
class PinterestListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pinterest_list)
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it. The pattern is in SQL LIKE form and matches any text containing
        // "pinterest.".
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.listContainer, MediaListFragment().listing(null, "%pinterest.%"))
                .commit()
        }
    }
}
