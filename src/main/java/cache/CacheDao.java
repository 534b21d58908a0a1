/*
 * Room access to cache_info: look up a kept file by url (null when absent) and insert or overwrite
 * by url.
 */
package cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CacheDao {
    @Query("SELECT * FROM cache_info WHERE url = :url")
    CacheInfo findByUrl(String url);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheInfo info);
}
