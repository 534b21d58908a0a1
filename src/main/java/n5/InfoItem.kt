package n5

/** One media file a parse of a post found: its url and kind ("video", "audio" or "image"). */
class InfoItem(val url: String, val type: String)
