package t7

import com.synerix.android.direct.net.AdData

/** The served house-ad config: its data and the tag its events carry. */
class DirectAdConfig {
    var adData: AdData? = null
    var sourceTag: String? = null

    companion object {
        /** A tag as events take it: lower case, letters, digits and "_" only, at most 40 long. */
        @JvmStatic
        fun formatTag(tag: String): String = tag.lowercase().replace(Regex("[^a-z0-9_]"), "_").take(40)
    }
}
