package permission;

import android.Manifest;

/**
 * The permissions the app needs to save files to shared storage.
 */
public final class StoragePermissions {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private StoragePermissions() {
    }
}
