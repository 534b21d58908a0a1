package z8

import com.synerix.android.downloads.db.LinkInfo

/** A multi-image post: its images and who posted it. */
class GalleryPost(val linkInfos: List<LinkInfo>, val detail: Detail) {
    /**
     * All three fields are nullable, so callers must handle a missing author or caption.
     */
    class Detail(val avatarUrl: String?, val authorName: String?, val caption: String?)
}
