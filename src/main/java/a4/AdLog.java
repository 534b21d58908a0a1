package a4;

import android.util.Log;

/**
 * The ad library's debug log: {@link #isLoggable} tells whether a priority is logged, {@link #debug} writes a
 * debug line when it is.
 */
public final class AdLog {
    private AdLog() {
    }

    public static boolean isLoggable(int priority) {
        // The level check uses the "AdLog" tag, not the tag that debug writes under.
        return Log.isLoggable("AdLog", priority);
    }

    public static void debug(String tag, String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
