package com.synerix.android.admob;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;
import androidx.startup.Initializer;

import com.synerix.android.admob.consent.ConsentManager;

import app.ads.sdk.admob.factory.AdmobAdFactory;
import app.ads.sdk.base.api.AdConsentManager;
import app.ads.sdk.base.api.AdFactory;
import app.ads.sdk.base.registry.AdRegistry;

import e.d.b.c.h.a.f4;
import e.d.b.c.h.a.ha;
import e.d.b.c.h.a.r6;
import e.d.b.c.h.a.s6;
import e.d.b.c.h.a.t2;
import e.d.b.c.h.a.u0;
import e.d.b.c.h.a.u2;
import e.d.b.c.h.a.w2;
import e.d.b.c.h.a.x2;
import e.d.b.c.h.a.x3;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

/**
 * AndroidX Startup entry point that registers the AdMob ad factory, consent manager and
 * request-config initializer, then starts the Mobile Ads SDK. Kept so the startup library can
 * create it reflectively.
 */
@Keep
public final class AdmobInitializer implements Initializer<AdmobInitializer> {
    public static final Companion Companion = new Companion(null);

    /**
     * Callbacks are static and read at call time, so they must be set before create runs to fire
     * on this startup.
     */
    private static Function0<Unit> onInitFinish;
    private static Function0<Unit> onInitStart;

    public static final void access$setOnInitFinish$cp(Function0 onInitFinish) {
        AdmobInitializer.onInitFinish = onInitFinish;
    }

    public static final void access$setOnInitStart$cp(Function0 onInitStart) {
        AdmobInitializer.onInitStart = onInitStart;
    }

    private final void notifyInitFinish() {
        Function0<Unit> callback = onInitFinish;
        if (callback != null) {
            callback.invoke();
        }
    }

    private final void notifyInitStart() {
        Function0<Unit> callback = onInitStart;
        if (callback != null) {
            callback.invoke();
        }
    }

    private void onInitComplete(e.d.b.c.a.x.b status) {
        notifyInitFinish();
    }

    /**
     * Registration happens before SDK start, so AdRegistry entries exist even if SDK
     * initialization later fails.
     */
    private final AdmobInitializer onInitAd(Context context) {
        notifyInitStart();
        AdFactory platform = new AdmobAdFactory();
        Intrinsics.e(platform, "factory");
        // Keyed by platform, so a second registration for the same platform replaces the earlier
        // one.
        AdRegistry.factories.put(platform.getAdPlatform(), platform);
        AdConsentManager consentManager = ConsentManager.Companion.getInstance(context);
        Intrinsics.e(consentManager, "consentMgr");
        AdRegistry.consentManagers.put(consentManager.getAdPlatform(), consentManager);
        RequestConfigUpdater initializer = RequestConfigUpdater.instance;
        Intrinsics.e("admob-ad", "adPlatform");
        Intrinsics.e(initializer, "initializer");
        // The key is a fixed string rather than a value read from the factory, so it must match
        // the platform name other code looks up.
        AdRegistry.platformInitializers.put("admob-ad", initializer);
        // Mobile Ads SDK initialization; onInitComplete runs once it has finished
        x2 settingManager = x2.a();
        // All three branches run under the settings lock so the in-progress and finished flags
        // cannot change between check and action.
        synchronized (settingManager.c) {
            // Initialization already in progress: just queue this listener; it completes later.
            if (settingManager.e_4) {
                x2.a().b.add(this::onInitComplete);
            } else if (settingManager.f) {
                onInitComplete(settingManager.c());
            } else {
                // Marks initialization as started before any SDK call, so a concurrent caller
                // takes the queue branch instead of starting again.
                settingManager.e_4 = true;
                x2.a().b.add(this::onInitComplete);
                try {
                    // keeps the RemoteException catch below valid
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (r6.a == null) {
                        r6.a = new r6();
                    }
                    r6.a.a(context, null);
                    settingManager.d(context);
                    settingManager.d.O0(new w2(settingManager));
                    settingManager.d.J0(new s6());
                    settingManager.d.b();
                    settingManager.d.F0(null, new e.d.b.c.f.b<>(null));
                    Objects.requireNonNull(settingManager.g);
                    Objects.requireNonNull(settingManager.g);
                    f4.a(context);
                    x3<Boolean> initFlag = f4.e_4;
                    // When the flag is off and the version string does not end in "0", completion
                    // is posted to the main thread right away instead of waiting for the SDK.
                    if (!u0.a.d.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                        e.d.b.c.c.a.Q0("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new u2(settingManager);
                        ha.a.post(new t2(settingManager, this::onInitComplete));
                    }
                } catch (RemoteException ex) {
                    // Failure is only logged; the finish callback is then not invoked from this
                    // path.
                    e.d.b.c.c.a.c1("MobileAdsSettingManager initialization failed", ex);
                }
            }
            return this;
        }
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return EmptyList.INSTANCE;
    }

    @Override
    public AdmobInitializer create(Context context) {
        Intrinsics.e(context, "context");
        AdmobInitializer instance = new AdmobInitializer();
        Context applicationContext = context.getApplicationContext();
        Intrinsics.d(applicationContext, "context.applicationContext");
        // The application context is used so the SDK never holds an Activity.
        return instance.onInitAd(applicationContext);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
