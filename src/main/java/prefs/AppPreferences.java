package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences ("common_sp").
 */
public final class AppPreferences {
    private AppPreferences() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
    }
}
