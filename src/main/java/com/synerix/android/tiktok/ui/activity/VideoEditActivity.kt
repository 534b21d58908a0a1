/*
 * Opens a media file passed as a URI, lets the user trim it against a thumbnail bar while it
 * plays, and exports the trimmed range to a new file. onCreate turns the URI into a file path and
 * probes the media. When the video's GOP is larger than the frame spacing of the thumbnail bar, it
 * first re-encodes the video into the cache directory with a smaller GOP. openPlayer runs only
 * once that pre-transcode finishes, fails or is skipped, because it plays whatever mediaPath holds
 * at that moment. The Done button feeds the same mediaPath and the trimmer bar's in and out points
 * into a second transcode, and on success hands the output path to VideoPreviewActivity.
 */
package com.synerix.android.tiktok.ui.activity

import base.BaseActivity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Range
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.downloads.NovaDownloader
import com.synerix.android.engine.codec.AxMediaPlayer
import com.synerix.android.engine.codec.AxMediaTranscoder
import com.synerix.android.engine.codec.AxMediaUtil
import com.synerix.android.engine.codec.AxVideoFrameReader
import com.synerix.android.engine.mediabridge.bean.AxMediaInfo
import com.synerix.android.engine.mediabridge.bean.AxMediaTrackInfo
import com.synerix.android.tiktok.util.EventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.VideoEditBinding
import dialogs.ReportDialog
import dialogs.TranscodeDialog
import files.UriPathResolver
import java.io.File
import kotlin.math.ceil
import io.LazyLog
import player.PlayerStateListener
import screen.ScreenUtil
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import viewmodels.VideoEditViewModel
import views.setOnNoFastClickListener

/** 视频编辑（剪切） */
class VideoEditActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member uses it.
     */
    lateinit var binding: VideoEditBinding

    /**
     * Starts as the resolved source path and is replaced by the pre-transcoded copy when that
     * succeeds, so both the player and the export read the newer file.
     */
    var mediaPath = ""
    /**
     * Sent with each analytics event and forwarded to the preview screen together with userId.
     */
    var sourceFrom = ""
    var userId = ""

    /**
     * Filled from the player in openPlayer; until then it is null and the Done button does
     * nothing.
     */
    var mediaInfo: AxMediaInfo? = null
    var player: AxMediaPlayer? = null
    /**
     * Holds only the export transcoder; it is released in onDestroy and by the export dialog's
     * callback.
     */
    var transcoder: AxMediaTranscoder? = null

    /**
     * Multiplies the thumbnail count used to size the new GOP; with 2 instead of 1, 5 thumbnails
     * become 10 and a 90-frame GOP becomes 45.
     */
    val gopScale = 1

    object CacheDirHelper {
        /**
         * Returns null when the app has no external cache directory; otherwise it creates the
         * folder if needed, and the folder holds both pre-transcoded and exported files.
         */
        fun getTranscodeDir(context: Context): File? {
            var transcodeDir: File? = null
            val cacheDir = context.applicationContext.externalCacheDir
            if (cacheDir != null) {
                transcodeDir = File(cacheDir, "ttd_transcode_dir")
                if (!transcodeDir.exists()) {
                    transcodeDir.mkdirs()
                }
            }
            return transcodeDir
        }
    }

    /**
     * Resolves the source, shows a progress dialog and then reaches openPlayer by one of three
     * routes: directly, after the pre-transcode, or after a failed pre-transcode. An unusable path
     * or media with no tracks finishes the activity instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_edit)
        binding.lifecycleOwner = this

        binding.viewModel = ViewModelProvider(this).get(VideoEditViewModel::class.java)
        val tempUriStr = intent.getStringExtra(EXTRA_URI) ?: ""
        val tempSource = intent.getStringExtra(EXTRA_FROM) ?: ""
        val tempUserId = intent.getStringExtra(EXTRA_USER_ID) ?: ""

        // An empty or missing extra parses to a URI without a scheme, so no branch sets filePath
        // and the activity closes below.
        val uri = Uri.parse(tempUriStr)
        var filePath: String? = null
        // Document URIs are mapped per provider: external-storage ids of type "primary" become
        // paths under the external storage directory, and media ids pick the image, video or audio
        // collection by their prefix and query it by the part after the colon.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    filePath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]

                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                // Newer providers give ids such as "raw:/storage/.../clip.mp4", which hold the path
                // itself; any other id that is not numeric leaves filePath null.
                val downloadId = id.toLongOrNull()
                if (id.startsWith("raw:")) {
                    filePath = id.substring(4)
                } else if (downloadId != null) {
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        downloadId
                    )
                    filePath = UriPathResolver.getDataColumn(this, contentUri, null, null)
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                filePath = UriPathResolver.getDataColumn(this, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For this provider the last path segment is taken as the path itself.
            filePath = if ("com.google.android.apps.photos.content" == uri.authority) {
                uri.lastPathSegment
            } else {
                UriPathResolver.getDataColumn(this, uri, null, null)
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            filePath = uri.path
        }

        // Each unresolved source ends here, including external-storage documents on a volume other
        // than "primary".
        if (filePath.isNullOrEmpty() || !NovaDownloader.isFileExist(filePath)) {
            finish()
            return
        }

        mediaPath = filePath
        sourceFrom = tempSource
        userId = tempUserId

        // The dialog is shown before probing, and every later route dismisses it before opening
        // the player or finishing.
        val tips = getString(R.string.video_transcoding)
        val dialogArgs = Bundle()
        dialogArgs.putBoolean("showTrigger", false)
        dialogArgs.putString("tips", tips)
        val dialog = TranscodeDialog()
        dialog.arguments = dialogArgs
        dialog.show(supportFragmentManager, "transcode")

        val info = AxMediaUtil.getMediaInfo(mediaPath)
        if (!info.hasVideo && !info.hasAudio) {
            dialog.dismissAllowingStateLoss()
            finish()
            return
        }
        val durationUs = info.getMediaDurationUs()
        // Only the duration is known here, so the path is empty; openPlayer sets the source again
        // with the real path.
        binding.trimmerBar.setVideoSource(durationUs.toLong(), "")
        val trackInfo = info.getVideoTrackInfo()
        if (trackInfo != null) {
            val w = trackInfo.getWidth()
            val h = trackInfo.getHeight()
            // The number of frames in the video track (seconds times frame rate). For example,
            // 15 000 000 µs at 30 fps gives 450 frames.
            val frameCount = trackInfo.getDurationUs() * trackInfo.getFrameRate() / 1e6
            val bitrate = trackInfo.getBitrate()
            val frameRate = trackInfo.getFrameRate()
            val oldGop = trackInfo.getGopSize()
            LazyLog.log { "duration : ${trackInfo.getDurationUs() / 1e6}" }
            LazyLog.log { "trackInfo: ${w}x$h, frameRate: $frameRate, gop: $oldGop, bitrate: $bitrate" }
            // 缩略图条可容纳的缩略图数量
            val scaleW = (ScreenUtil.getScreenWidth() - (80f * resources.displayMetrics.density + 0.5f)).toDouble()
                .div((52f * resources.displayMetrics.density + 0.5f) * 0.9)
            val thumbnailCount = (scaleW * gopScale).toLong()
            // 每张缩略图对应的帧数作为新的 GOP
            val newGop = ceil(frameCount / thumbnailCount)
            LazyLog.log { "gop  old $oldGop ---> new $newGop" }
            // A source GOP of 30 against 90 plays as is; a GOP of 250 triggers the re-encode.
            if (oldGop <= newGop) {
                // 不用做预处理
                dialog.dismissAllowingStateLoss()
                openPlayer()
            } else {
                // 开启预处理，获取预览图集
                val readerConfig = AxVideoFrameReader.Config()
                readerConfig.decoderType = 3
                readerConfig.pixelFormat = 4
                readerConfig.resolutionLevel = 0
                AxVideoFrameReader(
                    this,
                    readerConfig
                ).apply {
                    // the first frame stands in the preview while the video is prepared
                    listener = AxVideoFrameReader.Listener { reader, frame, _ ->
                        binding.previewView.setStill(frame)
                        // Closing the reader inside the listener stops it after the first
                        // delivered frame; if open fails, no seek is made and no still is shown.
                        reader.close()
                    }
                    if (open(mediaPath)) {
                        seek(0.0)
                    }
                }

                // 预处理转码
                val transcoderConfig = AxMediaTranscoder.Config()
                // Integer division rounds each side down to a multiple of 16, so 1080×1920 becomes
                // 1072×1920.
                val alignedWidth = w / 16 * 16
                val alignedHeight = h / 16 * 16
                LazyLog.log { "转码配置>>>>>>>" }
                // Four bits per pixel of the aligned size; 1072×1920 gives 8 232 960.
                val targetBitrate = (alignedWidth * alignedHeight * 4).toLong()
                LazyLog.log { "transcode to ${alignedWidth}x$alignedHeight, frameRate: $frameRate, gop: $newGop, bitrate: $targetBitrate" }
                val targetTrackInfo = AxMediaTrackInfo.newVideoTrackInfo(
                    alignedWidth, alignedHeight,
                    targetBitrate, frameRate, durationUs, newGop.toInt()
                )
                transcoderConfig.videoTrackInfo = targetTrackInfo
                transcoderConfig.useSrcVideoTrackInfo = false
                // Only the video track is re-encoded with the new GOP; the audio keeps the
                // source's settings.
                transcoderConfig.useSrcAudioTrackInfo = true
                transcoderConfig.decoderType = 1
                transcoderConfig.encoderType = 1
                val outFile =
                    File(CacheDirHelper.getTranscodeDir(this), "${System.currentTimeMillis()}.mp4")
                val outPath = outFile.absolutePath
                transcoderConfig.dstPath = outPath
                transcoderConfig.srcPath = mediaPath
                val tempTranscoder = AxMediaTranscoder(applicationContext, transcoderConfig)
                // The dialog's callback releases this local pre-transcoder and closes the screen
                // instead of opening the player.
                dialog.callback = {
                    tempTranscoder.release()
                    finish()
                }
                // The start time lets the callback measure the elapsed transcode time.
                val transcodeStart = System.currentTimeMillis()
                tempTranscoder.callback = object : AxMediaTranscoder.Callback {
                    override fun onProgress(progress: Float) = dialog.setProgress(progress)

                    override fun onComplete() {
                        EventLogger.logEvent(FirebaseAnalytics.getInstance(this@VideoEditActivity), "pre_transcode_done",
                            bundleOf("time" to System.currentTimeMillis() - transcodeStart))
                        // mediaPath must be replaced before openPlayer, which reads it to choose
                        // the file to play.
                        mediaPath = outPath
                        dialog.dismissAllowingStateLoss()
                        openPlayer()
                    }

                    // Without the pre-transcoded copy, the source itself is played
                    override fun onError(message: String) {
                        // Removes any partial output; mediaPath still points at the source.
                        outFile.delete()
                        dialog.dismissAllowingStateLoss()
                        openPlayer()
                    }
                }
                EventLogger.logEvent(
                    FirebaseAnalytics.getInstance(this),
                    "pre_transcode_show",
                    null
                )
                tempTranscoder.start()
            }
        } else {
            // An audio-only file needs no thumbnails, so it plays at once.
            dialog.dismissAllowingStateLoss()
            openPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        // player is null until openPlayer runs, so this and onResume do nothing while the
        // pre-transcode is running.
        player?.onPause()
    }

    override fun onResume() {
        super.onResume()
        val bundle = bundleOf(
            "from" to sourceFrom
        )
        EventLogger.logEvent(
            FirebaseAnalytics.getInstance(this),
            "video_edit_resume",
            bundle
        )
        binding.previewView.onResume()
        player?.onResume()
    }

    override fun onBackPressed() {
        // Empties the transcode folder, removing pre-transcoded and exported files, and recreates
        // it before closing; the back button in openPlayer does the same.
        CacheDirHelper.getTranscodeDir(this)?.deleteRecursively()
        CacheDirHelper.getTranscodeDir(this)?.mkdirs()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.destroy()
        // Releases only the export transcoder held in the field.
        transcoder?.release()
    }

    companion object {
        /**
         * EXTRA_FROM and EXTRA_USER_ID are passed on to VideoPreviewActivity under the same keys.
         */
        private const val EXTRA_URI = "tt_edit_uri"
        private const val EXTRA_FROM = "tt_edit_from"
        private const val EXTRA_USER_ID = "tt_video_user_id"
    }

    /**
     * Builds the player on the current mediaPath, starts playback and then links the trimmer bar
     * and buttons to it. mediaInfo is read from the player, so it describes the pre-transcoded
     * file when there is one.
     */
    fun openPlayer() {
        player = AxMediaPlayer(applicationContext).also {
            it.listener = PlayerStateListener(this)
            it.prepare()
            it.setSource(mediaPath)
            it.enablePreview()
            mediaInfo = it.mediaInfo
        }
        player?.apply {
            binding.previewView.player = this
            binding.previewView.post {
            }
            start()

            binding.viewModel?.isPlaying?.value = true
        }

        // Falls back to 0 when the player reports no media info.
        val segmentTime = mediaInfo?.getMediaDurationUs()?.toLong() ?: 0

        binding.trimmerBar.setVideoSource(segmentTime, mediaPath)

        // Shared by the two callbacks below: while the bar is held, playback progress does not
        // move it, so the user's drag position is not overwritten.
        var dragging = false
        binding.trimmerBar.onDownOrUpAction = { down ->
            dragging = down
            if (down) {
                player?.pause()
                binding.viewModel?.isPlaying?.value = false
            }
        }
        // Seeks during a drag go straight to the player; the bar's own progress follows the seek
        // through onSeekProgressChanged.
        binding.trimmerBar.seekToUsAction = { player?.seekTo(it) }
        binding.trimmerBar.onSeekProgressChanged = { binding.trimmerBar.setPlayProgress(it) }

        player?.preViewAction = { positionUs ->
            if (!dragging) {
                binding.trimmerBar.setPlayProgress(positionUs)
            }
        }


        binding.ivBack.setOnNoFastClickListener {
            val bundle = bundleOf(
                "from" to sourceFrom
            )
            EventLogger.logEvent(
                FirebaseAnalytics.getInstance(this),
                "video_edit_back_click",
                bundle
            )
            CacheDirHelper.getTranscodeDir(this)?.deleteRecursively()
            CacheDirHelper.getTranscodeDir(this)?.mkdirs()
            finish()
        }

        binding.previewView.setOnNoFastClickListener {
            if (binding.viewModel?.isPlaying?.value == true) {
                player?.pause()
                binding.viewModel?.isPlaying?.value = false
            } else {
                // 入点超过 1 秒时先定位到入点
                if (binding.trimmerBar.trimInPoint - 1000000L > 0.0) {
                    player?.setSeekSectionMode(true)
                    player?.seekTo(binding.trimmerBar.trimInPoint)
                    player?.setSeekSectionMode(false)
                }
                player?.play()
                binding.viewModel?.isPlaying?.value = true
            }

        }


        binding.ivMediaAction.setOnNoFastClickListener {
            // Records the action the tap is about to perform: "Pause" while playing, "Play"
            // otherwise. It is logged before the state changes.
            val stateString = if (binding.viewModel?.isPlaying?.value == true) {
                "Pause"
            } else {
                "Play"
            }
            val bundle = bundleOf(
                "from" to sourceFrom,
                "type" to stateString
            )
            EventLogger.logEvent(
                FirebaseAnalytics.getInstance(this),
                "video_edit_media_click",
                bundle
            )
            if (binding.viewModel?.isPlaying?.value == true) {
                player?.pause()
                binding.viewModel?.isPlaying?.value = false
            } else {
                // 入点超过 1 秒时先定位到入点
                if (binding.trimmerBar.trimInPoint - 1000000L > 0.0) {
                    player?.setSeekSectionMode(true)
                    player?.seekTo(binding.trimmerBar.trimInPoint)
                    player?.setSeekSectionMode(false)
                }
                player?.play()
                binding.viewModel?.isPlaying?.value = true
            }
        }


        // 跳转反馈页
        binding.ivVideoReport.setOnNoFastClickListener {
            // Here the state label is only reported; opening the report dialog neither pauses nor
            // resumes playback.
            val stateString = if (binding.viewModel?.isPlaying?.value == true) {
                "Pause"
            } else {
                "Play"
            }
            val bundle = bundleOf(
                "from" to sourceFrom,
                "type" to stateString
            )
            EventLogger.logEvent(
                FirebaseAnalytics.getInstance(this),
                "video_edit_suggestion_click",
                bundle
            )
            ReportDialog(supportFragmentManager).show()
        }


        binding.tvDone.setOnNoFastClickListener {
            val stateString = if (binding.viewModel?.isPlaying?.value == true) {
                "Pause"
            } else {
                "Play"
            }
            val bundle = bundleOf(
                "from" to sourceFrom,
                "type" to stateString
            )
            EventLogger.logEvent(
                FirebaseAnalytics.getInstance(this),
                "video_edit_done_click",
                bundle
            )
            // Guards against a player that reported no media info or no tracks.
            if (mediaInfo?.hasVideo != true && mediaInfo?.hasAudio != true) {
                return@setOnNoFastClickListener
            }
            val config = AxMediaTranscoder.Config()

            config.useSrcVideoTrackInfo = true
            config.useSrcAudioTrackInfo = true

            // 剪切区间
            val trimOut = binding.trimmerBar.trimOutPoint.toDouble()
            val trimIn = binding.trimmerBar.trimInPoint.toDouble()
            // A range of 50 000 µs (0.05 s) or less sets no time clip; for example, an in point of
            // 2 000 000 and an out point of 2 030 000 leave timeClips unset.
            if (trimOut - trimIn > 50000.0) {
                config.timeClips = arrayOf(
                    Range(
                        trimIn,
                        trimOut
                    )
                )
            }
            config.decoderType = 3
            config.encoderType = 3
            // A millisecond timestamp names the output, in the same folder that the back actions
            // empty.
            val outFile =
                File(CacheDirHelper.getTranscodeDir(this@VideoEditActivity), "${System.currentTimeMillis()}.mp4")
            val outPath = outFile.absolutePath
            config.dstPath = outPath
            config.srcPath = mediaPath
            // 显示转码弹窗
            val dialog = TranscodeDialog()
            dialog.arguments = Bundle()
            // Releases the export transcoder when the dialog invokes its callback.
            dialog.callback = { transcoder?.release() }
            dialog.show(supportFragmentManager, "transcode")

            val exportStart = System.currentTimeMillis()
            transcoder =
                AxMediaTranscoder(applicationContext, config).also {
                    it.callback = object : AxMediaTranscoder.Callback {
                        override fun onProgress(progress: Float) = dialog.setProgress(progress)

                        override fun onComplete() {
                            EventLogger.logEvent(FirebaseAnalytics.getInstance(this@VideoEditActivity), "export_done",
                                bundleOf("time" to System.currentTimeMillis() - exportStart))
                            dialog.dismissAllowingStateLoss()
                            // This activity stays open underneath, so returning from the preview
                            // comes back to the trimmer.
                            startActivity(Intent(this@VideoEditActivity, VideoPreviewActivity::class.java)
                                .putExtra("tt_temp_path", outPath)
                                .putExtra(EXTRA_FROM, sourceFrom)
                                .putExtra(EXTRA_USER_ID, userId))
                        }

                        override fun onError(message: String) {
                            dialog.dismissAllowingStateLoss()
                            // The dialog is closed and a toast shown; the user stays on this
                            // screen and can tap Done again.
                            Toast.makeText(this@VideoEditActivity, R.string.export_failed, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            EventLogger.logEvent(
                FirebaseAnalytics.getInstance(this),
                "export_show", null
            )


            // Starts the export only after the callback is attached and the show event is logged.
            transcoder?.start()
        }
    }
}
