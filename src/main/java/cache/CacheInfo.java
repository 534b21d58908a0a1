package cache;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A house-ad file kept on the device: its url, kind, local path (empty until downloaded) and
 * size (-1 until downloaded).
 */
@Entity(tableName = "cache_info")
public class CacheInfo {
    /**
     * The url is the key, so each file has one row, and it may not be null.
     */
    @PrimaryKey
    @NonNull
    public String url;
    public String type;
    public String path;
    public long size;

    public CacheInfo(@NonNull String url, String type, String path, long size) {
        this.url = url;
        this.type = type;
        this.path = path;
        this.size = size;
    }
}
