package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context checks before image loads.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Whether the activity behind a context is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
