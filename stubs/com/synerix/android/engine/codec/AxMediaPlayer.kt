// Stand-in for the media engine's player (its native libraries are absent): plays with the
// platform's MediaPlayer and, with the preview on, reports the position while playing.
// Called members only.
package com.synerix.android.engine.codec

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.synerix.android.engine.mediabridge.bean.AxMediaInfo

class AxMediaPlayer(private val context: Context) {
    fun interface Listener {
        fun onPlayingChanged(playing: Boolean)
    }

    var listener: Listener? = null
    var mediaInfo: AxMediaInfo? = null
        private set
    /** Told the playing position, in microseconds, while the preview is on. */
    var preViewAction: ((Long) -> Unit)? = null

    private var mediaPlayer = MediaPlayer()
    private var prepareWhenSet = false
    private var prepared = false
    private var previewing = false
    private var resumeOnResume = false
    private val main = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (prepared && mediaPlayer.isPlaying) preViewAction?.invoke(mediaPlayer.currentPosition * 1000L)
            if (previewing) main.postDelayed(this, 30)
        }
    }

    fun setup() {
        mediaPlayer.setOnCompletionListener { listener?.onPlayingChanged(false) }
    }

    /** Prepares the source; asked before the source is set, it prepares once it is. */
    fun prepare() {
        prepareWhenSet = true
        if (mediaInfo != null) doPrepare()
    }

    fun setSource(path: String) = setDataSource(path)

    fun setDataSource(path: String) {
        mediaPlayer.setDataSource(path)
        mediaInfo = AxMediaUtil.getMediaInfo(path)
        if (prepareWhenSet) doPrepare()
    }

    private fun doPrepare() {
        if (prepared) return
        mediaPlayer.prepare()
        mediaPlayer.isLooping = true
        prepared = true
    }

    fun setSurface(surface: Surface?) = mediaPlayer.setSurface(surface)

    fun enablePreview() {
        previewing = true
        main.post(tick)
    }

    fun start() = play()

    fun resume() = play()

    fun play() {
        if (!prepared) return
        mediaPlayer.start()
        listener?.onPlayingChanged(true)
    }

    fun pause() {
        if (prepared && mediaPlayer.isPlaying) mediaPlayer.pause()
        listener?.onPlayingChanged(false)
    }

    fun seekTo(positionUs: Long) {
        if (prepared) mediaPlayer.seekTo(positionUs / 1000, MediaPlayer.SEEK_CLOSEST)
    }

    /** Seeks within a section: the engine's exact seeking; the platform player always seeks exactly. */
    fun setSeekSectionMode(enabled: Boolean) {}

    fun onPause() {
        resumeOnResume = prepared && mediaPlayer.isPlaying
        pause()
    }

    fun onResume() {
        if (resumeOnResume) play()
    }

    fun destroy() = release()

    fun release() {
        previewing = false
        main.removeCallbacks(tick)
        mediaPlayer.release()
        prepared = false
    }
}
