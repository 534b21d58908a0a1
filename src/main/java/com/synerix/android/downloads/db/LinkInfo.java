package com.synerix.android.downloads.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded media file of a post: where it came from, what it is and where it is saved.
 */
@Keep
@Entity(tableName = "link_info")
public class LinkInfo {
    /**
     * Left at 0 on insert so Room generates the id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public String sourceUrl;
    @NonNull
    public String mediaUrl;
    /** "video", "audio" or "image". */
    @NonNull
    public String type;
    public String localPath;
    public String name;
    /**
     * Bytes, the saved file's length.
     */
    public long size;
    /**
     * Milliseconds since the epoch. The history is listed newest first by it.
     */
    public long createTime;

    public LinkInfo(@NonNull String sourceUrl, @NonNull String mediaUrl, @NonNull String type, String localPath,
                    String name, long size, long createTime) {
        this.sourceUrl = sourceUrl;
        this.mediaUrl = mediaUrl;
        this.type = type;
        this.localPath = localPath;
        this.name = name;
        this.size = size;
        this.createTime = createTime;
    }
}
