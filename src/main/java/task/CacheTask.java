package task;

import android.content.Context;

import com.synerix.android.direct.cache.db.CacheInfoDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cache.CacheInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a house-ad video into the app's cache and records where it is.
 */
public final class CacheTask {
    public final CacheInfo info;
    public final String url;

    public CacheTask(CacheInfo info, String url) {
        this.info = info;
        this.url = url;
    }

    /** Runs the download; a failed one leaves the row without a file, to be tried on a later showing. */
    public void run(Context context, OkHttpClient client) throws Exception {
        File dir = new File(context.getCacheDir(), "ad_video");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        info.path = file.getAbsolutePath();
        info.size = file.length();
        CacheInfoDatabase.Companion.getInstance(context).cacheDao().insert(info);
    }
}
