// Stand-in for the media engine's transcoder (its native libraries are absent). It writes the
// source's samples within the time clips to the output file with the platform's MediaExtractor and
// MediaMuxer; with no encoder, the source's tracks are kept as they are (the video track info's
// size and key-frame interval are not applied). Progress and the end are told on the main thread.
// Called members only.
package com.synerix.android.engine.codec

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import android.util.Range
import com.synerix.android.engine.mediabridge.bean.AxMediaTrackInfo
import java.nio.ByteBuffer
import kotlin.concurrent.thread

class AxMediaTranscoder(private val context: Context, private val config: Config) {
    class Config {
        var videoTrackInfo: AxMediaTrackInfo? = null
        var useSrcVideoTrackInfo = true
        var useSrcAudioTrackInfo = true
        var decoderType = 0
        var encoderType = 0
        var srcPath = ""
        var dstPath = ""
        /** The parts to keep, in microseconds; none keeps the whole source. */
        var timeClips: Array<Range<Double>>? = null
    }

    interface Callback {
        fun onProgress(progress: Float)
        fun onComplete()
        fun onError(message: String)
    }

    var callback: Callback? = null

    @Volatile
    private var released = false
    private val main = Handler(Looper.getMainLooper())

    fun start() {
        thread(name = "AxMediaTranscoder") {
            try {
                transcode()
                if (!released) main.post { callback?.onComplete() }
            } catch (e: Exception) {
                if (!released) main.post { callback?.onError(e.toString()) }
            }
        }
    }

    private fun transcode() {
        val extractor = MediaExtractor()
        extractor.setDataSource(config.srcPath)
        val muxer = MediaMuxer(config.dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val tracks = (0 until extractor.trackCount).associateWith { muxer.addTrack(extractor.getTrackFormat(it)) }
        tracks.keys.forEach(extractor::selectTrack)
        muxer.start()
        val clips = config.timeClips
        val startUs = clips?.minOf { it.lower }?.toLong() ?: 0L
        val endUs = clips?.maxOf { it.upper } ?: Double.MAX_VALUE
        val buffer = ByteBuffer.allocate(1 shl 20)
        val info = android.media.MediaCodec.BufferInfo()
        var samples = 0
        while (!released) {
            val track = extractor.sampleTrackIndex
            if (track < 0) break
            val timeUs = extractor.sampleTime
            // every sample is read, kept or not: an extractor may move on only past what was read
            buffer.clear()
            info.size = extractor.readSampleData(buffer, 0)
            if (clips == null || clips.any { timeUs.toDouble() in it.lower..it.upper }) {
                info.offset = 0
                info.presentationTimeUs = timeUs - startUs
                info.flags = extractor.sampleFlags
                if (info.size > 0) muxer.writeSampleData(tracks.getValue(track), buffer, info)
            }
            if (++samples % 30 == 0 && endUs != Double.MAX_VALUE) {
                val progress = (timeUs / endUs).toFloat().coerceIn(0f, 1f)
                main.post { callback?.onProgress(progress) }
            }
            if (!extractor.advance()) break
        }
        muxer.stop()
        muxer.release()
        extractor.release()
    }

    fun release() {
        released = true
    }
}
