package files;

import android.content.Context;

import java.io.File;

/**
 * File checks of the house ads.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(Context context, String path) {
        // A null path, an empty path or a directory all count as missing.
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
