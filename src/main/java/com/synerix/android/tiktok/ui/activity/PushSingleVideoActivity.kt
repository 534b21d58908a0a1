/*
 * Reads the push payload's JSON and shows its first video. A missing or malformed payload, or one
 * with no first video, closes the screen at once. Tapping the cover opens the player on that
 * video's url. Close starts the payload's target screen when it resolves, and finishes the screen
 * either way.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import com.bumptech.glide.Glide
import org.json.JSONObject
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/**
 * The video a push notification brings ("display_data": its videos and the screen to go on to):
 * the first video's cover, author, text and counts; a tap plays it, close goes on.
 */
class PushSingleVideoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_single_video)
        // runCatching turns a missing extra or malformed JSON into null data, which the check
        // below treats like a payload with no video.
        val data = runCatching { JSONObject(intent.getStringExtra("display_data").orEmpty()) }.getOrNull()
        val video = data?.optJSONArray("videos")?.optJSONObject(0)
        if (video == null) {
            finish()
            return
        }
        Glide.with(this).load(video.optString("coverUrl")).into(findViewById<ImageView>(R.id.ivCover))
        findViewById<TextView>(R.id.tvAuthor).text = video.optString("author")
        findViewById<TextView>(R.id.tvDescription).text = video.optString("description")
        // Counts missing from the payload are shown as 0.
        findViewById<TextView>(R.id.tvCounts).text = getString(R.string.push_counts, video.optString("likeCount", "0"), video.optString("commentCount", "0"))
        findViewById<ImageView>(R.id.ivCover).setOnClickListener {
            VideoPlayerActivity.start(this, video.optString("videoUrl"), "push", "video")
        }
        findViewById<android.view.View>(R.id.ivClose).setOnClickListener {
            // setClassName looks the name up within this app's package. A name that matches no
            // activity does not resolve, so the screen just closes.
            val target = Intent().setClassName(this, data.optString("targetActivity"))
            if (target.resolveActivity(packageManager) != null) startActivity(target)
            finish()
        }
    }
}
