/*
 * Lazily creates one process-wide downloader that holds the application context, an OkHttp client
 * and a single worker thread. enqueue drops a task whose url is already pending. Otherwise the
 * worker looks up the cache database and runs the task only when there is no kept entry whose file
 * still exists. A url leaves the pending set when its job ends, whether the task ran, was skipped
 * or failed, so the url can be queued again later.
 */
package download;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.synerix.android.direct.cache.db.CacheInfoDatabase;

import cache.CacheInfo;
import files.FileUtils;
import okhttp3.OkHttpClient;
import task.CacheTask;

/**
 * Downloads house-ad videos one at a time; a url already downloading, or already kept, is not
 * fetched again.
 */
public final class CacheDownloader {
    public static final Companion Companion = new Companion();
    private static volatile CacheDownloader instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Synchronized because callers' threads add urls while the worker thread removes them.
     */
    private final Set<String> queued = Collections.synchronizedSet(new HashSet<>());

    private CacheDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void enqueue(CacheTask task) {
        if (!queued.add(task.url)) {
            return;
        }
        executor.execute(() -> {
            try {
                CacheInfo kept = CacheInfoDatabase.Companion.getInstance(context).cacheDao().findByUrl(task.url);
                if (kept == null || !FileUtils.exists(context, kept.path)) {
                    task.run(context, client);
                }
            } catch (Exception e) {
                Log.w("DirectAD::", "video cache failed: " + task.url, e);
            } finally {
                queued.remove(task.url);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking on a volatile field. Only the first caller's context is used;
         * contexts passed in later calls are ignored.
         */
        public CacheDownloader getInstance(Context context) {
            if (instance == null) {
                synchronized (CacheDownloader.class) {
                    if (instance == null) {
                        instance = new CacheDownloader(context);
                    }
                }
            }
            return instance;
        }
    }
}
