/*
 * Each list fragment reads its media type and source filter from its arguments, then observes the
 * matching download records in the database. It shows them as rows, and shows an empty view when
 * there are none. Row taps and buttons go through ViewHolderCallback, which the fragment itself
 * implements: images open in an outside viewer, while videos and audio open in the app's player.
 * Videos can be edited or set as the live wallpaper, and audio can become the ringtone. The three
 * subclasses differ only in the type their factory sets.
 */
package ka

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.downloads.db.DownloadDatabase
import com.synerix.android.tiktok.service.LiveVideoWallpaperService
import com.synerix.android.tiktok.ui.activity.VideoEditActivity
import com.synerix.android.tiktok.ui.activity.VideoPlayerActivity
import com.synerix.android.tiktok.ui.fragment.viewholder.ViewHolderCallback
import media.MediaItem
import tiktok.video.downloader.nowatermark.tiktokdownload.R
import java.io.File

/**
 * A list of downloaded files of one kind, newest first; a row opens its file and its buttons
 * act on it.
 */
open class MediaListFragment : Fragment(), ViewHolderCallback {
    /**
     * Made once with the fragment, so it outlives view recreation; each database update replaces
     * its whole item list.
     */
    private val adapter = MediaAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rvList)
        val empty = view.findViewById<View>(R.id.tvEmpty)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val args = requireArguments()
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and
        // resume for a new view.
        DownloadDatabase.get(requireContext()).linkInfoDao().observe(args.getString(TYPE), args.getString(SOURCE_LIKE))
            .observe(viewLifecycleOwner) { infos ->
                adapter.items = infos.map(::MediaItem)
                empty.visibility = if (infos.isEmpty()) View.VISIBLE else View.GONE
            }
    }

    /**
     * The authority is the package name plus ".fileprovider" and must match the declared provider.
     * getUriForFile throws for a file outside that provider's shared paths.
     */
    private fun uriOf(item: MediaItem): Uri =
        FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", File(item.path))

    /** Plays a video or an audio in the player; an image opens in the system's viewer. */
    override fun playMedias(data: MediaItem) {
        if (data.type == "image") {
            // The read grant lets the outside viewer open the content Uri.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(data), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } else {
            // Videos and audio both go to the player, which is given "history" as the source and
            // the item's type.
            VideoPlayerActivity.start(requireContext(), data.path, "history", data.type)
        }
    }

    override fun clickEdit(data: MediaItem) {
        startActivity(Intent(requireContext(), VideoEditActivity::class.java)
            .putExtra("tt_edit_uri", Uri.fromFile(File(data.path)).toString()).putExtra("tt_edit_from", "history"))
    }

    /** Makes the video the live wallpaper: the running one switches to it, otherwise the system's picker opens. */
    override fun clickWallpaper(data: MediaItem) {
        val context = requireContext()
        // MODE_PRIVATE truncates the file, so it holds only this path, written in the platform
        // default charset.
        context.openFileOutput("video_live_wallpaper_file_path", Context.MODE_PRIVATE).use { it.write(data.path.toByteArray()) }
        val service = ComponentName(context, LiveVideoWallpaperService::class.java)
        // Compares the current live wallpaper's component with this app's service. A static
        // wallpaper gives null, which leads to the picker.
        if (WallpaperManager.getInstance(context).wallpaperInfo?.component == service) {
            // The service is already the active wallpaper, so only a broadcast is sent.
            LiveVideoWallpaperService.PathBroadcaster.send()
        } else {
            startActivity(Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service))
        }
    }

    /** Makes the audio the phone's ringtone, first asking for the right to change system settings. */
    override fun clickRingtone(data: MediaItem) {
        val context = requireContext()
        // Without the write-settings permission this opens the system settings page and returns;
        // the user must tap again after granting it.
        if (!Settings.System.canWrite(context)) {
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:${context.packageName}")))
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, data.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
        }
        // If the media store refuses the insert, nothing is set and no toast shows.
        val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { out -> File(data.path).inputStream().use { it.copyTo(out) } }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
        Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show()
    }

    private class MediaAdapter(private val callback: ViewHolderCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<MediaItem> = emptyList()
            set(value) {
                field = value
                // Refreshes the whole list without diffing, so every visible row rebinds on each
                // update.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvName).text = item.name
            view.setOnClickListener { callback.playMedias(item) }
            // The ringtone button shows only on audio rows, and the edit and wallpaper buttons
            // only on video rows, so an image row shows just its name.
            view.findViewById<View>(R.id.btnRingtone).apply {
                visibility = if (item.type == "audio") View.VISIBLE else View.GONE
                setOnClickListener { callback.clickRingtone(item) }
            }
            // Handles both video-only buttons in one loop: btnEdit calls clickEdit and
            // btnWallpaper calls clickWallpaper, each with this row's item.
            for ((id, action) in listOf<Pair<Int, (MediaItem) -> Unit>>(R.id.btnEdit to callback::clickEdit, R.id.btnWallpaper to callback::clickWallpaper)) {
                view.findViewById<View>(id).apply {
                    visibility = if (item.type == "video") View.VISIBLE else View.GONE
                    setOnClickListener { action(item) }
                }
            }
        }
    }

    companion object {
        const val TYPE = "type"
        const val SOURCE_LIKE = "source_like"

        /**
         * Stores the type and optional source filter as arguments and returns the same fragment.
         * For example, listing("audio") sets type "audio" and source_like null.
         */
        fun <T : Fragment> T.listing(type: String?, sourceLike: String? = null): T =
            apply { arguments = bundleOf(TYPE to type, SOURCE_LIKE to sourceLike) }
    }
}

class VideoListFragment : MediaListFragment() {
    companion object {
        fun getFragment(): Fragment = VideoListFragment().listing("video")
    }
}

class AudioListFragment : MediaListFragment() {
    companion object {
        fun getFragment(): Fragment = AudioListFragment().listing("audio")
    }
}

class ImageListFragment : MediaListFragment() {
    companion object {
        fun getFragment(): Fragment = ImageListFragment().listing("image")
    }
}
