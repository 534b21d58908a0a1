/*
 * Tests the video editor and its preview screen using fake media. The helper registers a track
 * with ShadowMediaExtractor and a duration with ShadowMediaPlayer for a file's path, so the
 * activities can read and play that file. The editor reads tt_edit_uri, starts playing, and pauses
 * once a trim thumb is dragged. Done exports the trimmed range into CacheDirHelper's transcode
 * directory and opens VideoPreviewActivity with the clip path and tt_edit_from. The preview
 * inserts the clip into MediaStore, and when back is confirmed it deletes the transcoded files. A
 * document URI of the raw: form resolves to its file path, and a path that cannot be read closes
 * the editor.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.media.MediaFormat
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.MotionEvent
import com.synerix.android.tiktok.ui.view.SeekTrimmerBar
import com.synerix.android.tiktok.touch
import com.synerix.android.tiktok.waitFor
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the main looper's shadow again.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    /** A video file the platform's extractor and player know: 10 s of 640x360 at 30 fps, over 1 MiB. */
    private fun video(file: File): File {
        // (1 shl 20) + 4096 = 1,048,576 + 4,096 = 1,052,672 bytes, each byte being its index
        // truncated to a byte.
        val bytes = ByteArray((1 shl 20) + 4096) { it.toByte() }
        // The parent may not exist yet, as with the transcode directory used by the last test.
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        val format = MediaFormat.createVideoFormat("video/avc", 640, 360).apply {
            // KEY_DURATION is in microseconds: 10,000,000 µs is 10 s, matching the 10,000 ms given
            // to the player below.
            setLong(MediaFormat.KEY_DURATION, 10_000_000L)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        // Both fakes are keyed by the file's path, so the activity has to open that same path to
        // find them.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), format, bytes)
        // MediaInfo takes a 10,000 ms duration and a preparation delay of 0, so the player
        // prepares without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(10_000, 0))
        return file
    }

    @Test
    fun theEditorExportsTheTrimmedRangeAndOpensItsPreview() {
        val source = video(File(app.filesDir, "clip.mp4"))
        val intent = Intent(app, VideoEditActivity::class.java)
            .putExtra("tt_edit_uri", "file://${source.path}").putExtra("tt_edit_from", "history")
        val editor = Robolectric.buildActivity(VideoEditActivity::class.java, intent).setup().get()
        main.idle()
        assertFalse(editor.isFinishing)
        assertTrue(editor.binding.viewModel!!.isPlaying.value!!)
        // Comparing constantState checks that the same drawable resource is shown, even though the
        // Drawable objects differ.
        assertSame(editor.getDrawable(R.drawable.ic_pause)!!.constantState, editor.binding.ivMediaAction.drawable.constantState)
        val seekBar = editor.findViewById<SeekTrimmerBar>(R.id.seekTrimmerBar)
        val x = seekBar.vLeftThumb.width / 2f
        // The drag starts at the left thumb's centre and moves it 100 px right in two steps.
        touch(seekBar, MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + 40, MotionEvent.ACTION_MOVE to x + 100, MotionEvent.ACTION_UP to x + 100)
        assertTrue(editor.binding.trimmerBar.trimInPoint > 0)
        // Dragging the thumb pauses playback, so the icon turns from pause to play.
        assertSame(editor.getDrawable(R.drawable.ic_play)!!.constantState, editor.binding.ivMediaAction.drawable.constantState)

        editor.binding.tvDone.performClick()
        // The export finishes after the click returns; peek waits without consuming, and the next
        // line takes the intent.
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }

        val preview = shadowOf(editor).nextStartedActivity
        assertEquals(VideoPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("history", preview.getStringExtra("tt_edit_from"))
        val clip = File(preview.getStringExtra("tt_temp_path")!!)
        // The exported clip sits directly in the transcode directory that the last test later
        // expects to be cleared.
        assertEquals(VideoEditActivity.CacheDirHelper.getTranscodeDir(app), clip.parentFile)
        assertTrue(clip.exists())
    }

    @Test
    fun anAudioFilePickedFromDownloadsPlaysAtOnce() {
        val file = File(app.filesDir, "song.m4a").apply { writeBytes(ByteArray(4096)) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
            .apply { setLong(MediaFormat.KEY_DURATION, 5_000_000L) }, ByteArray(4096))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5_000, 0))
        val downloads = "com.android.providers.downloads.documents"
        // Registering a documents provider for the downloads authority makes the resolver find
        // that authority when it queries for document providers.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        // newer Downloads providers name a file by its path
        val intent = Intent(app, VideoEditActivity::class.java)
            .putExtra("tt_edit_uri", DocumentsContract.buildDocumentUri(downloads, "raw:${file.path}").toString())

        val editor = Robolectric.buildActivity(VideoEditActivity::class.java, intent).setup().get()
        main.idle()

        assertFalse(editor.isFinishing)
        // No transcode fragment is added, so the audio plays as it is.
        assertNull(editor.supportFragmentManager.findFragmentByTag("transcode"))
        assertTrue(editor.binding.viewModel!!.isPlaying.value!!)
    }

    @Test
    fun anUnreadableUriClosesTheEditor() {
        // Nothing is registered for this path, so the editor cannot read it.
        val intent = Intent(app, VideoEditActivity::class.java).putExtra("tt_edit_uri", "file:///nowhere/clip.mp4")

        assertTrue(Robolectric.buildActivity(VideoEditActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun thePreviewSavesToTheGalleryAndBackConfirmClearsTheTranscodes() {
        // The clip is placed in the transcode directory, just where the editor would write its
        // export.
        val clip = video(File(VideoEditActivity.CacheDirHelper.getTranscodeDir(app), "1.mp4"))
        val intent = Intent(app, VideoPreviewActivity::class.java).putExtra("tt_temp_path", clip.path)
        val preview = Robolectric.buildActivity(VideoPreviewActivity::class.java, intent).setup().get()

        preview.findViewById<android.view.View>(R.id.tvSaveToAlbum).performClick()
        // single fails unless exactly one insert was made.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertTrue(insert.uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()))
        assertEquals("1.mp4", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))

        // Back asks for confirmation first; confirming finishes the preview and deletes the clip.
        preview.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.idle()

        assertTrue(preview.isFinishing)
        assertFalse(clip.exists())
    }
}
