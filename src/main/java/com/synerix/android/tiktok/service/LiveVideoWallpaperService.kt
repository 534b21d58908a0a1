/*
 * Plays a muted, looping video as a live wallpaper, taking its source from a private file that
 * PathBroadcaster.send also reads. Each engine reads that file in onCreate, keeps the text as path
 * and registers a receiver; with no readable file it stays inert. A MediaPlayer is built on each
 * new surface and released when that surface goes, while visibility changes pause and resume it.
 * The receiver swaps the source of the running player when a broadcast's path matches the file,
 * and onDestroy unregisters it.
 */
package com.synerix.android.tiktok.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.synerix.android.appcontext.AppContextHolder
import com.synerix.android.tiktok.utils.registerReceiverCompat

class LiveVideoWallpaperService : WallpaperService() {
    companion object {
        const val NONE = 0
    }

    inner class WallpaperEngine : Engine() {
        /**
         * Set only after a player has started on a surface; it is null between surfaces, so the
         * receiver and the visibility callbacks then do nothing.
         */
        var mediaPlayer: MediaPlayer? = null
        var receiver: BroadcastReceiver? = null
        /**
         * Source for each new surface; it stays null when the file could not be read, so
         * onSurfaceCreated creates no player.
         */
        var path: String? = null
        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            val result = try {
                openFileInput("video_live_wallpaper_file_path")
                    .use {
                        it.bufferedReader().readText()
                    }
            } catch (e: Exception) {
                null
            }
            // Returning here also skips registering the receiver, so receiver stays null and
            // onDestroy has nothing to unregister.
            if (result == null) {
                return
            }
            this.path = result
            // PathBroadcaster.send uses this same action and the same extra name, so both sides
            // must change together.
            val filter = IntentFilter("tiktok.video.downloader.nowatermark.tiktokdownload")
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val path = intent.getStringExtra("change_media_source")
                    val player = mediaPlayer
                    // The extra must match the file as read now; with no player, such as between
                    // surfaces, the broadcast is dropped.
                    if (!path.isNullOrEmpty() && path == readStoredPath() && player != null) {
                        try {
                            // stop and then reset return the player to its idle state, where
                            // setDataSource may be called again.
                            player.stop()
                            player.reset()
                            player.setDataSource(applicationContext, Uri.parse(path))
                            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) //加上可以铺满
                            player.isLooping = true
                            player.setVolume(0f, 0f)
                            player.prepare()
                            player.start()
                            // A surface made later plays this source, not the one read at creation.
                            this@WallpaperEngine.path = path
                        } catch (e: Exception) {
                            // A source that fails leaves the player reset; it is released, as a
                            // failed prepare in onSurfaceCreated is.
                            player.release()
                            mediaPlayer = null
                        }

                    }
                }
            }
            receiver = broadcastReceiver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ needs an explicit export flag when registering a receiver
                registerReceiverCompat(this@LiveVideoWallpaperService, broadcastReceiver, filter)
            } else {
                registerReceiver(broadcastReceiver, filter)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // The player is released here, and the receiver, registered in onCreate, is
            // unregistered; it stays registered while the surface is destroyed and made again.
            mediaPlayer?.release()
            mediaPlayer = null
            try {
                receiver?.let {
                    unregisterReceiver(it)
                }
            } catch (e: Exception) {

            }
            receiver = null
        }

        /**
         * Reads the file anew on each broadcast; any failure gives null, which never equals a
         * non-empty path.
         */
        private fun readStoredPath(): String? = try {
            openFileInput("video_live_wallpaper_file_path").use {
                it.bufferedReader().readText()
            }
        } catch (e: Exception) {
            null
        }

        override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceCreated(surfaceHolder)
            val path = this.path ?: return
            val surface = surfaceHolder?.surface ?: return
            // Kept outside apply so the catch can release a player whose setup threw partway.
            var created: MediaPlayer? = null
            try {
                MediaPlayer().apply {
                    created = this
                    setSurface(surface)
                    setDataSource(applicationContext, Uri.parse(path))
                    setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) //加上可以铺满
                    isLooping = true
                    setVolume(0f, 0f)
                    prepare()
                    start()
                    // The field is assigned only after start succeeds, so a failed prepare leaves
                    // it null and the player is released.
                    mediaPlayer = this
                }
            } catch (e: Exception) {
                created?.release()
            }
        }

        override fun onSurfaceDestroyed(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceDestroyed(surfaceHolder)
            // Releasing and clearing the field here means a later onVisibilityChanged or broadcast
            // finds no player until the next surface.
            val player = mediaPlayer
            if (player != null && player.isPlaying) {
                player.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }


        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                //可见
                mediaPlayer?.start()
            } else {
                //不可见
                mediaPlayer?.pause()
            }
        }
    }

    /**
     * Every call returns a separate engine, so each keeps its own player and receiver, and each
     * reacts to the same broadcast.
     */
    override fun onCreateEngine(): Engine {
        return WallpaperEngine()
    }

    object PathBroadcaster {
        fun send() {
            // Unlike the engine's reads, this read has no catch, so a missing file throws out of
            // send.
            val path = AppContextHolder.appContext.openFileInput("video_live_wallpaper_file_path").use {
                it.bufferedReader().readText()
            }
            val intent = Intent("tiktok.video.downloader.nowatermark.tiktokdownload")
            // The extra holds the file text, so receivers accept it as long as the file is
            // unchanged between sending and receipt.
            intent.putExtra("change_media_source", path)
            AppContextHolder.appContext.sendBroadcast(intent)
        }
    }
}
