package com.synerix.android.tiktok.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.g2_2
import androidx.compose.ui.platform.x0_2
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import base.CloseClick
import base.PlayClick
import base.PreviewClick
import base.RepostInsClick
import base.SaveToAlbumClick
import base.ShareClick
import com.synerix.android.downloads.NovaDownloader
import com.synerix.android.engine.codec.AxMediaPlayer
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.VideoEditViewModel
import dialog.BackConfirmDialog
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import util.BouncyClick

/**
 * 视频编辑预览页
 */
class VideoPreviewActivity : BaseActivity() {

    private lateinit var binding: VideoEditViewModel
    private lateinit var mediaPlayer: AxMediaPlayer
    private lateinit var mExportPath: String
    private var draftPath: String? = null
    private lateinit var mFrom: String
    private var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview)
        binding.apply {
            lifecycleOwner = this@VideoPreviewActivity
        }
        val videoPath = intent.getStringExtra("tt_temp_path") ?: ""
        val edit = intent.getStringExtra("tt_edit_from") ?: ""
        val userIdExtra = intent.getStringExtra("tt_video_user_id") ?: "AhaTik"
        // An empty path or a missing file closes the screen before mExportPath, mFrom and the
        // player are assigned, so nothing after this point runs for a bad intent.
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
            post(g2_2(this, 6))
        }
        // Playback starts right away, so the play icon is hidden to mark the playing state.
        mediaPlayer.start()
        binding.ivPlay.visibility = View.GONE
        BouncyClick.addListener(binding.ivClose, CloseClick(this))
        BouncyClick.addListener(binding.previewView, PreviewClick(this))
        BouncyClick.addListener(binding.ivPlay, PlayClick(this))
        BouncyClick.addListener(binding.tvRepostIns, RepostInsClick(this))
        BouncyClick.addListener(binding.tvSaveToAlbum, SaveToAlbumClick(this))
        BouncyClick.addListener(binding.tvShare, ShareClick(this))
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    fun handleBackPress(){
        val clickBundle = bundleOf("from" to mFrom)
        FirebaseAnalytics.getInstance(this).logEvent("video_preview_back_click", clickBundle)
        x0_2.o("EventAgent logEvent[video_preview_back_click], bundle=$clickBundle")
        // With a draft path set, back closes at once; otherwise a confirm dialog is shown first.
        if(draftPath != null){
            finish()
        }else{
            val dialog = BackConfirmDialog(this)
            dialog.listener = object : BackConfirmDialog.Listener {
                override fun onCancel() {
                    val bundle = bundleOf("from" to mFrom)
                    FirebaseAnalytics.getInstance(this@VideoPreviewActivity)
                        .logEvent("video_preview_back_cancel", bundle)
                    x0_2.o("EventAgent logEvent[video_preview_back_cancel], bundle=$bundle")
                }

                override fun onConfirm() {
                    val bundle = bundleOf("from" to mFrom)
                    FirebaseAnalytics.getInstance(this@VideoPreviewActivity)
                        .logEvent("video_preview_back_sure", bundle)
                    x0_2.o("EventAgent logEvent[video_preview_back_sure], bundle=$bundle")
                    // 清空目录后重新创建
                    VideoEditActivity.getTranscodeDir(this@VideoPreviewActivity)?.deleteRecursively()
                    VideoEditActivity.getTranscodeDir(this@VideoPreviewActivity)?.mkdirs()
                    finish()
                }
            }
            com.vungle.warren.utility.e_2.b0(dialog)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is unset when onCreate finished early on a bad path, so release only runs if
        // it was created.
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    override fun onResume() {
        super.onResume()
        val bundle = bundleOf("from" to mFrom)
        FirebaseAnalytics.getInstance(this).logEvent("video_preview_resume", bundle)
        x0_2.o("EventAgent logEvent[video_preview_resume], bundle=$bundle")
        // ivPlay visibility doubles as the paused flag: visible means paused, gone means playing,
        // so resume runs only after onPause or a pause has shown it.
        if (binding.ivPlay.visibility == View.VISIBLE) {
            mediaPlayer.resume()
            binding.ivPlay.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing, so a second onPause does not pause twice and leaves the icon
        // as the paused marker for onResume.
        if (binding.ivPlay.visibility != View.VISIBLE) {
            mediaPlayer.pause()
            binding.ivPlay.visibility = View.VISIBLE
        }
    }

}
