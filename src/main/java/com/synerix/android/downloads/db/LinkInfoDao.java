package com.synerix.android.downloads.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LinkInfoDao {
    /**
     * Returns the generated id. No conflict rule applies, so downloading the same media url twice
     * gives two rows.
     */
    @Insert
    long insert(LinkInfo info);

    /** The downloads of one kind (any kind when null) from matching source urls (any when null), newest first. */
    @Query("SELECT * FROM link_info WHERE (:type IS NULL OR type = :type) AND (:sourceLike IS NULL OR sourceUrl LIKE :sourceLike) ORDER BY createTime DESC")
    LiveData<List<LinkInfo>> observe(String type, String sourceLike);
}
