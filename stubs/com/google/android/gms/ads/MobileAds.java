// Stand-in for com.google.android.gms:play-services-ads (not served here): no ad network is reached.
// initialize reports the SDK adapter ready on the main thread; called members only.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static InitializationStatus status;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        Map<String, AdapterStatus> adapters = Collections.singletonMap(MobileAds.class.getName(), ready);
        status = () -> adapters;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    /**
     * Before initialize this stub returns null, where the SDK throws IllegalStateException.
     */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
