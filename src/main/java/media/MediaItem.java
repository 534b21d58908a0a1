package media;

import com.synerix.android.downloads.db.LinkInfo;

/**
 * A downloaded media file as the history lists show it.
 */
public final class MediaItem {
    public final String path;
    public final String name;
    /** "video", "audio" or "image". */
    public final String type;
    public final String sourceUrl;
    public final long size;

    /**
     * The values are read once; later changes to info don't show here.
     */
    public MediaItem(LinkInfo info) {
        this.path = info.localPath;
        this.name = info.name;
        this.type = info.type;
        this.sourceUrl = info.sourceUrl;
        this.size = info.size;
    }
}
