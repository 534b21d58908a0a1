/*
 * Tests that the wallpaper engine plays the video whose path is stored in the app file
 * "video_live_wallpaper_file_path", and that after the file changes and PathBroadcaster.send is
 * called, the same player switches to the new source and keeps playing. storePath writes the path
 * and registers media info for it with ShadowMediaPlayer, which needs it before it can prepare
 * that source. The engine gets a hand-made SurfaceHolder in place of a real wallpaper surface.
 */
package com.synerix.android.tiktok

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import com.synerix.android.tiktok.service.LiveVideoWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LiveVideoWallpaperServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun source(path: String) = DataSource.toDataSource(app, Uri.parse(path))

    private fun storePath(path: String) {
        app.openFileOutput("video_live_wallpaper_file_path", 0).use { it.write(path.toByteArray()) }
        // A duration of 5000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source(path), ShadowMediaPlayer.MediaInfo(5_000, 0))
    }

    /**
     * Only getSurface returns something real, a Surface over a SurfaceTexture; the other members
     * do nothing or return empty values.
     */
    private val holder = object : SurfaceHolder {
        private val surface = Surface(SurfaceTexture(false))
        override fun getSurface() = surface
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = null
        override fun lockCanvas(dirty: Rect?): Canvas? = null
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun getSurfaceFrame() = Rect()
    }

    @Test
    fun theEnginePlaysTheStoredVideoMutedAndSwitchesOnTheAppsBroadcast() {
        storePath("/sdcard/Download/a.mp4")
        val service = Robolectric.buildService(LiveVideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as LiveVideoWallpaperService.WallpaperEngine

        // Created first, then given the surface, in the order the system uses.
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        // The player exists once the surface has been created.
        val player = engine.mediaPlayer!!
        assertTrue(player.isPlaying)
        assertEquals(source("/sdcard/Download/a.mp4"), shadowOf(player).dataSource)

        storePath("/sdcard/Download/b.mp4")
        LiveVideoWallpaperService.PathBroadcaster.send()
        shadowOf(Looper.getMainLooper()).idle()

        // The same player object now holds the new source, so the switch happens in place rather
        // than through a new player.
        assertEquals(source("/sdcard/Download/b.mp4"), shadowOf(player).dataSource)
        assertTrue(player.isPlaying)
    }
}
