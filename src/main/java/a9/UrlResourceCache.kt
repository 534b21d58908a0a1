package a9

import com.synerix.android.tiktok.App
import java.io.File

/** Ad images kept on the device, by their url. */
object UrlResourceCache {
    /** The kept image of [url] ("ad_cache/<hash>"), or null when it is not on the device. */
    fun find(url: String): Any? = File(File(App.get().cacheDir, "ad_cache"), url.hashCode().toUInt().toString()).takeIf { it.isFile }
}
