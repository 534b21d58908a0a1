package p6;

import android.app.Application;
import android.os.SystemClock;

import a4.c_2;

/**
 * Tracks the loads of one ad format: {@link #c} start, {@link #d} success, {@link #b} failure,
 * logging how long each took.
 */
public final class h_2 {
    public final Application application;
    public final g7.d_2 format;
    private long startedAt;

    public h_2(Application application, g7.d_2 format) {
        this.application = application;
        this.format = format;
    }

    public void c() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void d() {
        c_2.f("AdLoadTracker", format + " loaded in " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }

    public void b(String message) {
        c_2.f("AdLoadTracker", format + " failed after " + (SystemClock.elapsedRealtime() - startedAt) + " ms: " + message);
    }
}
