/*
 * Wraps a native exporter that is addressed through a single handle. The constructor supplies an
 * AssetManager for relative source paths, then creates the native object and registers this
 * object's proxy with it. start and cancel drive the export. The native side reports start,
 * progress, completion, cancellation and errors through handleEvent, and these are posted to the
 * ExportCallback on the main thread. Frame events are run through the holder's render engine and
 * handed back with nReceiveFrame. release destroys the handle and drops the callback and holder.
 */
package com.synerix.android.engine.codec

import codectasks.ExportCancelTask
import codectasks.ExportCompleteTask
import codectasks.ExportErrorTask
import codectasks.ExportProgressTask
import codectasks.ExportStartTask
import codectasks.NativeLoader

import exportrender.ExportRenderHolder

import gltexture.GlTextures

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Range

import com.synerix.android.engine.mediabridge.bean.AxError
import com.synerix.android.engine.mediabridge.bean.AxMediaTrackInfo
import com.synerix.android.engine.mediabridge.bean.AxTextureFrame
import com.synerix.android.engine.mediabridge.proxy.MediaBridgeProxy
import com.synerix.android.tiktok.edit.ui.activity.VideoEditActivity

open class AxMediaExporter(context: Context, config: Config) : MediaBridgeProxy() {
    val mainHandler: Handler
    var nativeHandle: Long

    var listener: VideoEditActivity.ExportCallback? = null
    var renderHolder: ExportRenderHolder? = null

    init {
        // A non-empty srcPath that does not start with "/" gets the context's AssetManager, which
        // is set on config before nCreate reads it. For example, "clips/a.mp4" gets an asset
        // manager, while "/x/a.mp4" leaves assetMgr unchanged.
        if (!TextUtils.isEmpty(config.srcPath) && !config.srcPath!!.startsWith("/")) {
            config.assetMgr = context.assets
        }
        this.mainHandler = Handler(Looper.getMainLooper())
        // The handle must exist before nSetProxy attaches the proxy to it.
        this.nativeHandle = nCreate(context.applicationContext, config)
        nSetProxy(this.nativeHandle, this.proxy)
    }

    companion object {
        init {
            NativeLoader.load("AxMediaExporter")
        }

        @JvmStatic
        private external fun nCreate(context: Context, config: Config): Long

        @JvmStatic
        private external fun nDestroy(handle: Long)

        @JvmStatic
        private external fun nStart(handle: Long)

        @JvmStatic
        private external fun nCancel(handle: Long)

        @JvmStatic
        private external fun nInActive(handle: Long)

        @JvmStatic
        private external fun nReActive(handle: Long)

        @JvmStatic
        private external fun nSetProxy(handle: Long, proxy: Any)

        @JvmStatic
        private external fun nReceiveFrame(handle: Long, textureId: Int, width: Int, height: Int)
    }

    /**
     * Declared final, so subclasses cannot change the dispatch. The listener is read once here, so
     * every branch uses the same reference even if the field changes while an event is being
     * handled.
     */
    final override fun handleEvent(what: Int, obj: Any?) {
        val mainHandler = this.mainHandler
        val ls = this.listener
        if (what == 101) {
            if (ls != null) {
                mainHandler.post(ExportStartTask(0, this, ls))
                return
            }
            return
        }
        if (what == 104) {
            if (ls != null) {
                // The progress payload here is a FloatArray, not a DoubleArray. A null payload is
                // passed on, and any other type throws ClassCastException.
                val arr = obj as FloatArray?
                mainHandler.post(ExportProgressTask(this, ls, arr, 0))
                return
            }
            return
        }
        if (what == 102) {
            if (ls != null) {
                mainHandler.post(ExportCompleteTask(0, this, ls))
                return
            }
            return
        }
        if (what == 103) {
            if (ls != null) {
                mainHandler.post(ExportCancelTask(0, this, ls))
                return
            }
            return
        }
        if (what == 10) {
            if (ls != null) {
                // The error payload may be null. A non-AxError object throws ClassCastException.
                val error = obj as AxError?
                mainHandler.post(ExportErrorTask(this, ls, error, 0))
                return
            }
            return
        }
        if (what == 401) {
            val rh = this.renderHolder
            if (rh != null) {
                // The render engine is reached through renderHolder.session. Nothing happens if
                // the holder or its engine is null.
                val renderer = rh.session.renderEngine
                if (renderer != null) {
                    renderer.initialize()
                }
            }
            return
        }
        if (what == 402) {
            val rh = this.renderHolder
            if (rh != null) {
                val renderer = rh.session.renderEngine
                if (renderer != null) {
                    renderer.release()
                }
            }
            return
        }
        if (what == 403) {
            // A cast to a non-null type, so a null payload throws here.
            var textureFrame = obj as AxTextureFrame
            val rh = this.renderHolder
            if (rh != null) {
                // Pass the decoded frame through the render engine and hand its output to the encoder
                val sourceFrame = GlTextures.Texture()
                sourceFrame.texId = textureFrame.texId
                sourceFrame.width = textureFrame.width
                sourceFrame.height = textureFrame.height
                // Only timeUs is copied across. The texture fields sent to the encoder are
                // whatever readOutput writes into this object.
                val targetFrame = AxTextureFrame()
                targetFrame.timeUs = textureFrame.timeUs
                val session = rh.session
                val renderer = session.renderEngine
                if (renderer != null) {
                    renderer.setTimeUs(textureFrame.timeUs)
                }
                val renderer2 = session.renderEngine
                if (renderer2 != null) {
                    renderer2.setInputTexture(sourceFrame)
                }
                val renderer3 = session.renderEngine
                if (renderer3 != null) {
                    renderer3.render()
                }
                val renderer4 = session.renderEngine
                if (renderer4 != null) {
                    renderer4.readOutput(targetFrame)
                }
                textureFrame = targetFrame
            }
            // Returns the frame to the native side. Without a renderHolder, the decoded frame is
            // sent back unchanged.
            nReceiveFrame(this.nativeHandle, textureFrame.texId, textureFrame.width, textureFrame.height)
        }
    }

    fun cancel() {
        nCancel(this.nativeHandle)
    }

    fun release() {
        // The zero check makes repeated calls no-ops. Clearing proxy, listener and renderHolder
        // means later events post nothing and skip rendering.
        if (nativeHandle != 0L) {
            nDestroy(nativeHandle)
            nativeHandle = 0L
            proxy = null
            listener = null
            renderHolder = null
        }
    }

    fun deactivate() {
        nInActive(this.nativeHandle)
    }

    fun reactivate() {
        nReActive(this.nativeHandle)
    }

    fun start() {
        nStart(this.nativeHandle)
    }

    open class Config {
        @JvmField
        var decoderType: Int = 3
        @JvmField
        var encoderType: Int = 3
        @JvmField
        var timeClip: Range<Double>? = null
        @JvmField
        var srcPath: String? = null
        @JvmField
        var dstPath: String? = null
        @JvmField
        var tmpDir: String? = null
        @JvmField
        var assetMgr: AssetManager? = null
        @JvmField
        var videoTrackInfo: AxMediaTrackInfo? = null
        @JvmField
        var audioTrackInfo: AxMediaTrackInfo? = null
    }
}
