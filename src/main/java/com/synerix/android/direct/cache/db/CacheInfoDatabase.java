/*
 * Gives the process one Room database, ad_cache.db, whose CacheInfo rows are reached through
 * cacheDao. Companion.getInstance builds it on first use with double-checked locking on the class.
 * Because the field is volatile, other threads see the finished instance without taking the lock.
 */
package com.synerix.android.direct.cache.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import cache.CacheDao;
import cache.CacheInfo;

/**
 * The house ads' file cache. The ad screens read it on the main thread, so it allows that.
 */
@Database(entities = {CacheInfo.class}, version = 1, exportSchema = false)
public abstract class CacheInfoDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    private static volatile CacheInfoDatabase instance;

    public abstract CacheDao cacheDao();

    public static final class Companion {
        private Companion() {
        }

        public CacheInfoDatabase getInstance(Context context) {
            if (instance == null) {
                synchronized (CacheInfoDatabase.class) {
                    if (instance == null) {
                        // Building from the application context keeps the singleton from holding
                        // on to an activity. Main-thread queries are enabled here, so no DAO call
                        // fails because of the thread it runs on.
                        instance = Room.databaseBuilder(context.getApplicationContext(), CacheInfoDatabase.class, "ad_cache.db")
                                .allowMainThreadQueries().build();
                    }
                }
            }
            return instance;
        }
    }
}
