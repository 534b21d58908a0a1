package z7

import n5.InfoItem

/** The media a parse of a post found. */
class c_2(val items: List<InfoItem>)
