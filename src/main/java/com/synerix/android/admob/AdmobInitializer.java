/*
 * Registers the AdMob ad factory, consent manager and request-configuration updater in the shared
 * AdRegistry maps, then starts the Mobile Ads SDK when androidx Startup runs this initializer.
 * create swaps the caller's context for the application context and hands it to onInitAd. onInitAd
 * fires the start callback, fills the registries, then starts the SDK. The finish callback fires
 * from the SDK's completion listener. Both callbacks live in static fields set through Companion,
 * so they are seen only if set before create is called.
 */
package com.synerix.android.admob;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.startup.Initializer;

import com.synerix.android.admob.consent.ConsentManager;

import app.ads.sdk.admob.factory.AdmobAdFactory;
import app.ads.sdk.base.api.AdConsentManager;
import app.ads.sdk.base.api.AdFactory;
import app.ads.sdk.base.registry.AdRegistry;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

@Keep
public final class AdmobInitializer implements Initializer<AdmobInitializer> {
    public static final Companion Companion = new Companion(null);

    /**
     * Static so that a hook set through Companion before startup reaches the new instance that
     * create builds; a null field means no notification is sent.
     */
    private static Function0<Unit> onInitFinish;
    private static Function0<Unit> onInitStart;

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

    private void onInitComplete(InitializationStatus status) {
        notifyInitFinish();
    }

    /**
     * Start fires before any registration, so a listener sees it even if a later step throws. The
     * consent manager is keyed by its own platform, while the updater is keyed by
     * AdmobAdFactory.PLATFORM.
     */
    private final AdmobInitializer onInitAd(Context context) {
        notifyInitStart();
        AdFactory platform = new AdmobAdFactory();
        Intrinsics.checkNotNullParameter(platform, "factory");
        AdRegistry.factories.put(platform.getAdPlatform(), platform);
        AdConsentManager consentManager = ConsentManager.companion.getInstance(context);
        Intrinsics.checkNotNullParameter(consentManager, "consentMgr");
        AdRegistry.consentManagers.put(consentManager.getAdPlatform(), consentManager);
        RequestConfigUpdater initializer = RequestConfigUpdater.instance;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        AdRegistry.platformInitializers.put(AdmobAdFactory.PLATFORM, initializer);
        // Mobile Ads SDK initialization; onInitComplete runs once it has finished
        MobileAds.initialize(context, this::onInitComplete);
        return this;
    }

    /**
     * An empty list means androidx Startup runs no other initializer before this one.
     */
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public AdmobInitializer create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdmobInitializer instance = new AdmobInitializer();
        // Passing the application context keeps the consent manager and SDK from holding a
        // shorter-lived activity context.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        return instance.onInitAd(applicationContext);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final void setOnInitFinish(Function0<Unit> onInitFinish) {
            AdmobInitializer.onInitFinish = onInitFinish;
        }

        public final void setOnInitStart(Function0<Unit> onInitStart) {
            AdmobInitializer.onInitStart = onInitStart;
        }
    }
}
