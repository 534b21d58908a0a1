/*
 * Shows a full-screen preview of the clip whose path comes in the launching intent, and lets the
 * user pause it, share it, or copy it into the device's video gallery. onCreate checks that the
 * file exists, builds and starts an AxMediaPlayer bound to the preview view, and then wires up the
 * click handlers. If the file is missing, onCreate finishes before any player exists. The play
 * icon's visibility doubles as the paused flag, which togglePlay, onPause and onResume all read
 * and write. Leaving goes through handleBackPress, which logs analytics and, behind a confirm
 * dialog, clears the transcode cache directory.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import com.synerix.android.downloads.NovaDownloader
import com.synerix.android.engine.codec.AxMediaPlayer
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.VideoPreviewBinding
import dialog.BackConfirmDialog
import log.EventLog
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import util.DialogUtils
import views.setOnNoFastClickListener
import java.io.File

/**
 * 视频编辑预览页
 */
class VideoPreviewActivity : BaseActivity() {

    private lateinit var binding: VideoPreviewBinding
    private lateinit var mediaPlayer: AxMediaPlayer
    /**
     * Path of the clip being previewed; it is set only after onCreate confirms the file exists,
     * and share and saveToAlbum read it.
     */
    private lateinit var mExportPath: String
    /**
     * Read only in handleBackPress; when it is non-null, back exits without the confirm dialog.
     */
    private var draftPath: String? = null
    /**
     * Value of the tt_edit_from extra, sent as the from parameter of every analytics event in this
     * activity.
     */
    private lateinit var mFrom: String
    private var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview)
        binding.apply {
            lifecycleOwner = this@VideoPreviewActivity
        }
        // Missing extras become empty strings, so the single emptiness check below covers both
        // absent and blank paths.
        val videoPath = intent.getStringExtra("tt_temp_path") ?: ""
        val edit = intent.getStringExtra("tt_edit_from") ?: ""
        val userIdExtra = intent.getStringExtra("tt_video_user_id") ?: "AhaTik"
        // Finishing here skips the rest of onCreate and leaves mediaPlayer and the other lateinit
        // fields unassigned; onDestroy checks for that.
        if (videoPath.isEmpty() || !NovaDownloader.isFileExist(videoPath)) {
            finish()
            return
        }
        mExportPath = videoPath
        mFrom = edit
        userId = userIdExtra

        mediaPlayer = AxMediaPlayer(this.applicationContext)
        mediaPlayer.setup()
        mediaPlayer.setDataSource(mExportPath)
        mediaPlayer.prepare()
        binding.previewView.apply {
            player = mediaPlayer
            // The view's own onResume is posted to the UI thread queue, so it runs after this
            // setup block completes.
            post { onResume() }
        }
        mediaPlayer.start()
        // Playback starts at once, so the play icon is hidden to mark the playing state.
        binding.ivPlay.visibility = View.GONE
        binding.ivClose.setOnNoFastClickListener { handleBackPress() }
        binding.previewView.setOnNoFastClickListener { togglePlay() }
        binding.ivPlay.setOnNoFastClickListener { togglePlay() }
        // Targets one fixed package; share shows a toast if that package cannot handle the intent.
        binding.tvRepostIns.setOnNoFastClickListener { share("com.instagram.android") }
        binding.tvSaveToAlbum.setOnNoFastClickListener { saveToAlbum() }
        // Passing null opens the system chooser instead of a specific app.
        binding.tvShare.setOnNoFastClickListener { share(null) }
    }

    /** The play icon shows while paused. */
    private fun togglePlay() {
        // A visible icon means paused, so a click resumes playback and hides the icon; otherwise
        // it pauses and shows the icon.
        if (binding.ivPlay.visibility == View.VISIBLE) {
            mediaPlayer.resume()
            binding.ivPlay.visibility = View.GONE
        } else {
            mediaPlayer.pause()
            binding.ivPlay.visibility = View.VISIBLE
        }
    }

    /** Sends the clip to another app: the one of [app], or any the user picks. */
    private fun share(app: String?) {
        // The file is exposed as a content URI from a FileProvider whose authority is the package
        // name plus .fileprovider, and the read-grant flag lets the receiving app open it.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(mExportPath))
        val send = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // setPackage narrows the intent before it is resolved; if no activity in that package
        // handles it, a toast is shown and nothing starts.
        if (app != null && send.setPackage(app).resolveActivity(packageManager) == null) {
            Toast.makeText(this, R.string.preview_app_missing, Toast.LENGTH_SHORT).show()
            return
        }
        // With no target package, a chooser with no title lets the user pick the app.
        startActivity(if (app == null) Intent.createChooser(send, null) else send)
    }

    /** Copies the clip into the gallery's videos. */
    private fun saveToAlbum() {
        // The gallery entry takes the source file's name and goes under the Movies folder.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, File(mExportPath).name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        }
        // insert returns null when no row is created, which makes saved false below.
        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        // saved is true only when the row exists and an output stream opened; use returns the
        // copied byte count, so a non-null result marks a finished copy, while a null stream gives
        // null and the export_failed toast.
        val saved = uri != null && contentResolver.openOutputStream(uri)?.use { out ->
            File(mExportPath).inputStream().use { it.copyTo(out) }
        } != null
        Toast.makeText(this, if (saved) R.string.preview_saved else R.string.export_failed, Toast.LENGTH_SHORT).show()
    }

    /**
     * Routed to handleBackPress so that the system back key and the close icon behave the same
     * way.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Logs the back click first, then either finishes at once or asks the user to confirm.
     */
    fun handleBackPress(){
        val clickBundle = bundleOf("from" to mFrom)
        FirebaseAnalytics.getInstance(this).logEvent("video_preview_back_click", clickBundle)
        EventLog.log("EventAgent logEvent[video_preview_back_click], bundle=$clickBundle")
        if(draftPath != null){
            finish()
        }else{
            val dialog = BackConfirmDialog(this)
            dialog.listener = object : BackConfirmDialog.Listener {
                // Cancel only logs the event; the activity stays open.
                override fun onCancel() {
                    val bundle = bundleOf("from" to mFrom)
                    FirebaseAnalytics.getInstance(this@VideoPreviewActivity)
                        .logEvent("video_preview_back_cancel", bundle)
                    EventLog.log("EventAgent logEvent[video_preview_back_cancel], bundle=$bundle")
                }

                override fun onConfirm() {
                    val bundle = bundleOf("from" to mFrom)
                    FirebaseAnalytics.getInstance(this@VideoPreviewActivity)
                        .logEvent("video_preview_back_sure", bundle)
                    EventLog.log("EventAgent logEvent[video_preview_back_sure], bundle=$bundle")
                    // 清空目录后重新创建
                    VideoEditActivity.CacheDirHelper.getTranscodeDir(this@VideoPreviewActivity)?.deleteRecursively()
                    // After the delete above, the transcode directory is recreated empty; if the
                    // helper returns null, both calls are skipped.
                    VideoEditActivity.CacheDirHelper.getTranscodeDir(this@VideoPreviewActivity)?.mkdirs()
                    finish()
                }
            }
            DialogUtils.showDialog(dialog)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate may finish before the player is created, so release runs only if the player was
        // assigned.
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    override fun onResume() {
        super.onResume()
        val bundle = bundleOf("from" to mFrom)
        FirebaseAnalytics.getInstance(this).logEvent("video_preview_resume", bundle)
        EventLog.log("EventAgent logEvent[video_preview_resume], bundle=$bundle")
        // Resumes whenever the icon shows the paused state, so a clip the user paused by hand also
        // restarts on return.
        if (binding.ivPlay.visibility == View.VISIBLE) {
            mediaPlayer.resume()
            binding.ivPlay.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only if the clip is playing, and shows the icon so that onResume knows to resume
        // it.
        if (binding.ivPlay.visibility != View.VISIBLE) {
            mediaPlayer.pause()
            binding.ivPlay.visibility = View.VISIBLE
        }
    }

}
