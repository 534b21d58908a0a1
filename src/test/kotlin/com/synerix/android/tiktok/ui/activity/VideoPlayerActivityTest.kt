/*
 * Checks the two video player screens and their static launch helpers. Each helper builds an
 * intent from a path, a source and a type, and MainActivity serves as the launching activity. The
 * player shows the file in its VideoView, counts one play and shows the ad area while the VIP
 * state has no value. The edit player shows an ad icon and, if VIP turns on before it closes,
 * counts one blocked ad. Counts are read from SpUtils as strings.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SpUtils
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import vipstate.VipEvents
import com.synerix.android.tiktok.edit.ui.activity.VideoPlayerActivity as EditVideoPlayerActivity

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun notVip() {
        // Each test starts with a VIP state holding no value, the non-VIP case these tests expect.
        VipEvents.vipState = MutableLiveData()
    }

    @Test
    fun startPlaysTheFileCountsThePlayAndFinishes() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // start both fires the intent and logs action_video_play, and the intent carries the
        // source as play_source.
        VideoPlayerActivity.start(host, "/sdcard/Download/a.mp4", "history", "video")
        // nextStartedActivity removes the intent from the host's record; the same intent then
        // builds the player.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("history", intent.getStringExtra("play_source"))
        assertEquals("action_video_play", FirebaseAnalytics.getInstance(app).events.last().first)

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The path is passed to the VideoView as given, with no scheme added.
        assertEquals("/sdcard/Download/a.mp4", shadowOf(player.findViewById<VideoView>(R.id.videoView)).videoURIString)
        // One play is stored as the string "1".
        assertEquals("1", SpUtils.getPlayedTime(app))
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.llAd).visibility)
        player.findViewById<View>(R.id.ivBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isFinishing)
    }

    @Test
    fun theEditVersionShowsItsIconAdAndCountsAdsKeptFromVip() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The arguments are path, source and type, here an audio file from history.
        EditVideoPlayerActivity.Launcher.start(host, "/sdcard/Download/b.mp3", "history", "audio")
        val player = Robolectric.buildActivity(EditVideoPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.valbeFen).visibility)
        assertEquals("ad_icon_show", FirebaseAnalytics.getInstance(app).events.last().first)

        // VIP turns on after the player is open, and finishing then counts one blocked ad.
        VipEvents.vipState.value = true
        player.finish()

        assertTrue(player.isFinishing)
        assertEquals("1", SpUtils.getBlockAdTimes(app))
        // The edit player also counts the play, to "1".
        assertEquals("1", SpUtils.getPlayedTime(app))
    }
}
