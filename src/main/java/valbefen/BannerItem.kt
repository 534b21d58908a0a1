package valbefen

/** One of the maker's other apps, as a banner shows it. */
data class BannerItem(val icon: String, val title: String, val url: String)
