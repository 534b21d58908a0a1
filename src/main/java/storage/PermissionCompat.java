package storage;

import android.os.Build;

/**
 * Storage-permission rules of the device's Android version.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /** From Android 10, the app saves to its own folders and the media store without asking. */
    public static boolean isGrantedByDefault() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
