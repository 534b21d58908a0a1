// Stand-in for the media engine's probe (its native libraries are absent): reads the file's
// tracks with the platform's MediaExtractor. Called members only.
package com.synerix.android.engine.codec

import android.media.MediaExtractor
import android.media.MediaFormat
import com.synerix.android.engine.mediabridge.bean.AxMediaInfo
import com.synerix.android.engine.mediabridge.bean.AxMediaTrackInfo
import java.nio.ByteBuffer

object AxMediaUtil {
    /** The file's tracks; an unreadable file has neither video nor audio. */
    @JvmStatic
    fun getMediaInfo(path: String): AxMediaInfo {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
        } catch (e: Exception) {
            extractor.release()
            return AxMediaInfo(false, false, 0, null)
        }
        var video: AxMediaTrackInfo? = null
        var hasAudio = false
        var durationUs = 0L
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
            val trackUs = format.long(MediaFormat.KEY_DURATION)
            durationUs = maxOf(durationUs, trackUs)
            if (mime.startsWith("audio/")) hasAudio = true
            if (mime.startsWith("video/") && video == null) {
                val frameRate = format.int(MediaFormat.KEY_FRAME_RATE, 30).toFloat()
                video = AxMediaTrackInfo(
                    format.int(MediaFormat.KEY_WIDTH, 0), format.int(MediaFormat.KEY_HEIGHT, 0),
                    format.int(MediaFormat.KEY_BIT_RATE, 0).toLong(), frameRate, trackUs, gopOf(extractor, i)
                )
            }
        }
        extractor.release()
        return AxMediaInfo(video != null, hasAudio, durationUs, video)
    }

    /** The most frames between two key frames of a track (of its first 10 000); with no key frame, all of them. */
    private fun gopOf(extractor: MediaExtractor, track: Int): Int {
        extractor.selectTrack(track)
        val sample = ByteBuffer.allocate(1 shl 20)
        var gop = 0
        var run = 0
        var frames = 0
        do {
            sample.clear()
            if (extractor.sampleTrackIndex < 0 || extractor.readSampleData(sample, 0) < 0) break
            run = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) 1 else run + 1
            gop = maxOf(gop, run)
        } while (++frames < 10_000 && extractor.advance())
        extractor.unselectTrack(track)
        return gop
    }

    private fun MediaFormat.int(key: String, default: Int) = if (containsKey(key)) getInteger(key) else default
    private fun MediaFormat.long(key: String) = if (containsKey(key)) getLong(key) else 0L
}
