// Stand-in for the media engine's frame reader (its native libraries are absent): reads frames
// with the platform's MediaMetadataRetriever. Called members only.
package com.synerix.android.engine.codec

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

class AxVideoFrameReader(private val context: Context, private val config: Config) {
    class Config {
        var decoderType = 0
        var pixelFormat = 0
        var resolutionLevel = 0
    }

    fun interface Listener {
        fun onFrame(reader: AxVideoFrameReader, frame: Bitmap?, timeUs: Long)
    }

    var listener: Listener? = null
    private var retriever: MediaMetadataRetriever? = null

    fun open(path: String): Boolean = try {
        retriever = MediaMetadataRetriever().apply { setDataSource(path) }
        true
    } catch (e: RuntimeException) {
        false
    }

    /** Reads the frame at [seconds] and hands it to the listener. */
    fun seek(seconds: Double) {
        val timeUs = (seconds * 1e6).toLong()
        listener?.onFrame(this, retriever?.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), timeUs)
    }

    fun close() {
        retriever?.release()
        retriever = null
    }
}
