/*
 * Gives the process one Room database, downloads.db, whose link_info table is reached through
 * linkInfoDao. get builds it once under the class lock. Main-thread queries are not enabled, so
 * Room rejects a direct insert or query made on the main thread.
 */
package com.synerix.android.downloads.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The download history.
 */
@Database(entities = {LinkInfo.class}, version = 1, exportSchema = false)
public abstract class DownloadDatabase extends RoomDatabase {
    private static volatile DownloadDatabase instance;

    public abstract LinkInfoDao linkInfoDao();

    public static DownloadDatabase get(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), DownloadDatabase.class, "downloads.db").build();
                }
            }
        }
        return instance;
    }
}
