/*
 * Turns a list of test device ids into the global Mobile Ads request configuration;
 * AdmobInitializer registers the shared instance as the AdMob platform initializer.
 */
package com.synerix.android.admob;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfigUpdater extends Lambda implements Function1 {

    public static final RequestConfigUpdater instance = new RequestConfigUpdater();

    public RequestConfigUpdater() {
        super(1);
    }

    @Override
    public Object invoke(Object devices) {
        // A non-List argument fails this cast, and a null list is rejected before the SDK is
        // touched; the built configuration sets only test device ids.
        List testDevices = (List) devices;
        Intrinsics.checkNotNullParameter(testDevices, "it");
        ArrayList deviceIds = new ArrayList<>();
        deviceIds.clear();
        deviceIds.addAll(testDevices);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build());
        return Unit.INSTANCE;
    }
}
