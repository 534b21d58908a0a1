/*
 * Wraps a native media player that is addressed through a single handle. The constructor creates
 * the native object from a Config and then registers this object's proxy with it. Each public
 * method forwards to an external function using that handle. The native side reports back through
 * handleEvent with numeric codes: state and progress events are posted to listeners on the main
 * thread, and decoded frames pass through the activity's render engine before being drawn. release
 * destroys the handle and drops the listeners.
 */
package com.synerix.android.engine.codec

import codectasks.NativeLoader
import codectasks.PlayerProgressTask
import codectasks.PlayerStateTask

import rendersurface.SurfaceProvider

import playerstate.PlayerStateListener

import gltexture.GlTextures

import android.content.Context
import android.content.res.AssetManager
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.synerix.android.engine.mediabridge.bean.AxMediaTrackInfo
import com.synerix.android.engine.mediabridge.bean.AxTextureFrame
import com.synerix.android.engine.mediabridge.proxy.MediaBridgeProxy
import com.synerix.android.tiktok.edit.ui.activity.VideoEditActivity

class AxMediaController(context: Context, config: Config) : MediaBridgeProxy(), SurfaceProvider {
    val appContext: Context
    val mainHandler: Handler
    val tmpDirPath: String
    /**
     * Returned by nCreate and passed to every native call. release sets it to 0, and any later
     * call passes 0 to the native code.
     */
    var nativeHandle: Long

    var stateListener: PlayerStateListener? = null
    var dataListener: playerdata.PlayerDataListener? = null
    var activity: VideoEditActivity? = null

    init {
        this.appContext = context.applicationContext
        val mainLooper = Looper.getMainLooper()
        this.mainHandler = Handler(mainLooper)
        // TextUtils.isEmpty treats null as empty, so a null or "" tmpDir becomes "" and nLoad
        // always receives a non-null path.
        this.tmpDirPath = if (TextUtils.isEmpty(config.tmpDir)) "" else config.tmpDir!!
        // The handle must exist before nSetProxy, because the proxy is attached to that native
        // object. Swapping these two lines would pass an uninitialised handle.
        this.nativeHandle = nCreate(this.appContext, config)
        nSetProxy(this.nativeHandle, this.proxy)
    }

    companion object {
        init {
            // Runs once, when the companion is first used, so the native library is loaded before
            // any external function below can be called.
            NativeLoader.load("AxMediaController")
        }

        @JvmStatic
        private external fun nCreate(context: Context, config: Config): Long

        @JvmStatic
        private external fun nDestroy(handle: Long)

        @JvmStatic
        private external fun nSetSurfaceSize(handle: Long, width: Int, height: Int)

        @JvmStatic
        private external fun nGetSurfaceTexture(handle: Long): SurfaceTexture

        @JvmStatic
        private external fun nRequestRender(handle: Long, ptsUs: Int)

        @JvmStatic
        private external fun nHasTrack(handle: Long, trackType: Int): Boolean

        @JvmStatic
        private external fun nGetTrackInfo(handle: Long, trackType: Int, trackInfo: AxMediaTrackInfo)

        @JvmStatic
        private external fun nIsPlaying(handle: Long): Boolean

        @JvmStatic
        private external fun nSetLoop(handle: Long, loop: Boolean)

        @JvmStatic
        private external fun nIsSeeking(handle: Long): Boolean

        @JvmStatic
        private external fun nSetProxy(handle: Long, proxy: Any)

        @JvmStatic
        private external fun nDrawToScreen(handle: Long, textureId: Int, width: Int, height: Int)

        @JvmStatic
        private external fun nHoldSeek(handle: Long, holdSeek: Boolean)

        @JvmStatic
        private external fun nInActive(handle: Long)

        @JvmStatic
        private external fun nLoad(handle: Long, srcPath: String, tmpDir: String, assetMgr: AssetManager?)

        @JvmStatic
        private external fun nPause(handle: Long)

        @JvmStatic
        private external fun nPlay(handle: Long)

        @JvmStatic
        private external fun nPrepare(handle: Long, seek: Double)

        @JvmStatic
        private external fun nReActive(handle: Long)

        @JvmStatic
        private external fun nReplaceAudio(handle: Long, audioPath: String, tmpDir: String, assetMgr: AssetManager?)

        @JvmStatic
        private external fun nResume(handle: Long)

        @JvmStatic
        private external fun nSeekTo(handle: Long, sec: Double)

        @JvmStatic
        private external fun nSetVolume(handle: Long, volume: Float)

        @JvmStatic
        private external fun nStop(handle: Long)
    }

    /**
     * Called by the native side with an event code and an optional payload. Codes 201 and 104 go
     * to listeners. Codes 401, 402 and 403 drive the activity's render engine. The codes listed
     * below are ignored, and any other code also falls through with no effect.
     */
    override fun handleEvent(what: Int, obj: Any?) {
        val mainHandler = this.mainHandler
        if (what == 201) {
            val st = this.stateListener
            if (st != null) {
                // Posting to mainHandler makes the listener run on the main thread. If no listener
                // is set, the event is dropped.
                mainHandler.post(PlayerStateTask(0, this, st))
                return
            }
            return
        }
        if (what == 104) {
            val listener = this.dataListener
            if (listener != null) {
                // A null payload is passed on as null. A payload that is not a DoubleArray throws
                // ClassCastException on this thread.
                val arr = obj as DoubleArray?
                mainHandler.post(PlayerProgressTask(this, listener, arr, 0))
                return
            }
            return
        }
        if (what == 102 || what == 10 || what == 202 || what == 203 || what == 204 || what == 205) {
            // These events need no handling here
            return
        }
        // 401 and 402 set up and tear down the render engine. Each does nothing when there is no
        // activity or the activity has no renderEngine.
        if (what == 401) {
            val act = this.activity
            if (act != null) {
                val renderer = act.renderEngine
                if (renderer != null) {
                    renderer.initialize()
                }
            }
            return
        }
        if (what == 402) {
            val act = this.activity
            if (act != null) {
                val renderer = act.renderEngine
                if (renderer != null) {
                    renderer.release()
                }
            }
            return
        }
        if (what == 403) {
            // A cast to a non-null type, so a null payload or a different type throws here.
            var textureFrame = obj as AxTextureFrame
            val act = this.activity
            if (act != null) {
                // Pass the decoded frame through the render engine and draw its output instead
                val sourceFrame = GlTextures.Texture()
                sourceFrame.texId = textureFrame.texId
                sourceFrame.width = textureFrame.width
                sourceFrame.height = textureFrame.height
                // Only timeUs is copied across. The texId, width and height drawn below are
                // whatever readOutput writes into this object.
                val targetFrame = AxTextureFrame()
                targetFrame.timeUs = textureFrame.timeUs
                val renderer = act.renderEngine
                if (renderer != null) {
                    renderer.setTimeUs(textureFrame.timeUs)
                }
                // renderEngine is read again before each step, so each call is guarded separately
                // against null.
                val renderer2 = act.renderEngine
                if (renderer2 != null) {
                    renderer2.setInputTexture(sourceFrame)
                }
                val renderer3 = act.renderEngine
                if (renderer3 != null) {
                    renderer3.render()
                }
                val renderer4 = act.renderEngine
                if (renderer4 != null) {
                    renderer4.readOutput(targetFrame)
                }
                // From here on the output frame is the one drawn. Without an activity, the decoded
                // frame is drawn unchanged.
                textureFrame = targetFrame
            }
            nDrawToScreen(this.nativeHandle, textureFrame.texId, textureFrame.width, textureFrame.height)
        }
    }

    override fun getSurfaceTexture(): SurfaceTexture {
        return nGetSurfaceTexture(this.nativeHandle)
    }

    fun requestRender() {
        // Always passes 0 as ptsUs.
        nRequestRender(this.nativeHandle, 0)
    }

    fun release() {
        // The zero check makes repeated calls no-ops. Clearing proxy and the listeners means
        // events that arrive after this point post nothing.
        if (nativeHandle != 0L) {
            nDestroy(nativeHandle)
            nativeHandle = 0L
            proxy = null
            stateListener = null
            dataListener = null
        }
    }

    override fun setSurfaceSize(width: Int, height: Int) {
        nSetSurfaceSize(nativeHandle, width, height)
    }

    fun setHoldSeek(holdSeek: Boolean) {
        nHoldSeek(this.nativeHandle, holdSeek)
    }

    fun deactivate() {
        nInActive(this.nativeHandle)
    }

    fun isPlaying(): Boolean = nIsPlaying(this.nativeHandle)

    fun loadSource(source: String) {
        val handle = this.nativeHandle
        val assetMgr = this.appContext.assets
        // Loads using the configured temp path and the application's AssetManager.
        nLoad(handle, source, this.tmpDirPath, assetMgr)
        var trackInfo: AxMediaTrackInfo
        // Queries track types 1 and 2 in turn, each only when nHasTrack reports it.
        if (nHasTrack(this.nativeHandle, 1)) {
            trackInfo = AxMediaTrackInfo()
            nGetTrackInfo(this.nativeHandle, 1, trackInfo)
        }
        if (nHasTrack(this.nativeHandle, 2)) {
            trackInfo = AxMediaTrackInfo()
            nGetTrackInfo(this.nativeHandle, 2, trackInfo)
        }
    }

    fun pause() {
        nPause(this.nativeHandle)
    }

    fun play() {
        nPlay(this.nativeHandle)
    }

    fun prepare() {
        // Always prepares with a seek position of 0.0.
        nPrepare(this.nativeHandle, 0.0)
    }

    fun reactivate() {
        nReActive(this.nativeHandle)
    }

    fun resume() {
        nResume(this.nativeHandle)
    }

    fun seekTo(sec: Double) {
        nSeekTo(this.nativeHandle, sec)
    }

    fun enableLoop() {
        nSetLoop(this.nativeHandle, true)
    }

    fun setVolume(volume: Float) {
        nSetVolume(this.nativeHandle, volume)
    }

    open class Config {
        @JvmField
        var decoderType: Int = 3
        @JvmField
        var videoScaleBase: Int = 0
        @JvmField
        var cacheSize: Int = 4
        @JvmField
        var multiThreadCount: Int = 4
        @JvmField
        var tmpDir: String? = null
    }
}
