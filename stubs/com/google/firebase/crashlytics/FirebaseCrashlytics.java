// Stand-in for com.google.firebase:firebase-crashlytics (not served here): keeps the custom keys
// and records exceptions to logcat. Called members only.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final Map<String, String> customKeys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void recordException(Throwable throwable) {
        // Only logs; the library records non-fatal reports.
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }
}
