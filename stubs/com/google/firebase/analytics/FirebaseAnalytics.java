// Stand-in for com.google.firebase:firebase-analytics (not served here): keeps every logged event
// in memory, where a test can read it, and echoes it to logcat. Called members only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Every event logged since the process started, oldest first: name and parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Any name is kept; the library rejects invalid names.
            events.add(Pair.create(name, params));
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
