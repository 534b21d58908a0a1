package z7

import n5.InfoItem

/** The media a parse of a post found. */
class MediaInfo(val items: List<InfoItem>)
