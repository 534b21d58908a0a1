package p6;

import android.app.Application;
import android.os.SystemClock;

import a4.AdLog;

/**
 * Tracks the loads of one ad format: {@link #onLoadStart} start, {@link #onLoaded} success, {@link #onLoadFailed} failure,
 * logging how long each took.
 */
public final class AdLoadTracker {
    public final Application application;
    public final g7.AdFormat format;
    /**
     * Zero until onLoadStart runs, so a result logged before then shows the time since boot.
     */
    private long startedAt;

    public AdLoadTracker(Application application, g7.AdFormat format) {
        this.application = application;
        this.format = format;
    }

    public void onLoadStart() {
        // elapsedRealtime keeps counting through deep sleep and ignores clock changes. A new start
        // overwrites the last, so overlapping loads share one start time.
        startedAt = SystemClock.elapsedRealtime();
    }

    public void onLoaded() {
        AdLog.debug("AdLoadTracker", format + " loaded in " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }

    public void onLoadFailed(String message) {
        AdLog.debug("AdLoadTracker", format + " failed after " + (SystemClock.elapsedRealtime() - startedAt) + " ms: " + message);
    }
}
