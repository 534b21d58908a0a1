package com.synerix.android.admob;

import e.d.b.c.a.p;
import e.d.b.c.c.a;
import e.d.b.c.h.a.x2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives the test device list and installs it as the global request configuration.
 */
public final class RequestConfigUpdater extends Lambda implements Function1 {

    public static final RequestConfigUpdater instance = new RequestConfigUpdater();

    public RequestConfigUpdater() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        List testDevices = (List) obj;
        Intrinsics.e(testDevices, "it");
        ArrayList deviceIds = new ArrayList<>();
        // The list is fresh and empty, so clear has no effect; the copy keeps later changes to the
        // caller's list out of the configuration.
        deviceIds.clear();
        deviceIds.addAll(testDevices);
        // -1 leaves both content-rating fields unset; only test device IDs are supplied.
        p config = new p(-1, -1, null, deviceIds);
        x2 settingManager = x2.a();
        Objects.requireNonNull(settingManager);
        a.e(true, "Null passed to setRequestConfiguration.");
        synchronized (settingManager.c) {
            p previous = settingManager.g;
            // The swap happens under the settings lock, so it is ordered against SDK
            // initialization reading the configuration.
            settingManager.g = config;
            if (settingManager.d != null) {
                Objects.requireNonNull(previous);
            }
        }
        return Unit.INSTANCE;
    }
}
