package a4;

import android.util.Log;

/**
 * The ad library's debug log: {@link #b} tells whether a priority is logged, {@link #f} writes a
 * debug line when it is.
 */
public final class c_2 {
    private c_2() {
    }

    public static boolean b(int priority) {
        return Log.isLoggable("AdLog", priority);
    }

    public static void f(String tag, String message) {
        if (b(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
