/*
 * Loads one AdMob app-open ad and shows it whenever the app process moves to the started state,
 * using DirectAdCenter.fallbackAd when the own ad cannot be shown. The constructor registers the
 * object for activity lifecycle callbacks and for process lifecycle events. The activity callbacks
 * keep currentActivity at the latest created, started or resumed activity, and the process
 * ON_START event calls show(). preload starts an asynchronous load whose callback stores the ad
 * with its load time, and isReady treats that ad as usable for four hours. The full-screen
 * callback clears the ad after it is dismissed or fails to show, and a dismissal loads the next
 * one. Along the way adListener is notified, and named events with a bundle go to
 * d1.AdEvents.reporter when one is set.
 */
package com.synerix.android.admob.ad;

import a4.AdLog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.synerix.android.admob.consent.ConsentManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import g7.DirectAdCenter;
import g7.AdFormat;
import g7.FullScreenAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import p6.AdLoadTracker;

import kotlin.Unit;

public class AppOpenAdDecoration extends FullScreenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final Companion Companion = new Companion();
    /**
     * Simple class names for which onStart does not show. The list is static, so each construction
     * appends the same five names again; contains() answers the same either way.
     */
    public static final ArrayList<String> blockedActivityNames = new ArrayList<>();
    /**
     * When set and returning true, show() returns false before any failure report or reload.
     */
    public static Function0<Boolean> shouldSkipShow;
    public static volatile AppOpenAdDecoration instance;
    /**
     * Static switch read only by onStart; when false the foreground show is skipped, but show()
     * and preload still work when called directly.
     */
    public static boolean adsEnabled = true;
    public final AdLoadTracker adTracker;
    public final Application application;
    /**
     * Set by onAdLoaded and cleared to null by a dismissal or a failed show; a failed load leaves
     * the previous value in place.
     */
    public AppOpenAd appOpenAd;
    /**
     * May point at a paused or stopped activity, since only creation, start, resume and
     * destruction update it.
     */
    public Activity currentActivity;
    /**
     * Every entry is added to each load request as a network extras bundle keyed by adapter class.
     */
    public final HashMap<Class<? extends MediationExtrasReceiver>, Bundle> extras;
    public final FullScreenContentCallback fullScreenCallback;
    public final Handler handler;
    /**
     * True from the start of a load until either load callback runs; preload starts no second load
     * while it is set.
     */
    public boolean loading;
    /**
     * Wall-clock milliseconds when the last load finished; isReady and reportShowFailure measure
     * the four-hour age from it.
     */
    public long loadedAtMillis;
    public String mediationAdapterName;
    /**
     * Configuration orientation constant passed to preload by every reload path in this class.
     */
    public int orientation;
    public Function0<Unit> pendingCallback;
    public final PaidEventListener paidEventListener;

    public static final class Companion {
    }

    public AppOpenAdDecoration(Application application, String adUnitId) {
        super(adUnitId);
        this.application = application;
        blockedActivityNames.add("IntAdActivity");
        blockedActivityNames.add("OpenAdActivity");
        blockedActivityNames.add("AppLovinInterstitialActivity");
        blockedActivityNames.add("AppLovinFullscreenActivity");
        blockedActivityNames.add("AdActivity");
        this.extras = new HashMap<>();
        // Portrait until setOrientation says otherwise.
        this.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Main-thread handler; the dismiss and failed-show callbacks both drop all of its pending
        // messages.
        this.handler = new Handler(Looper.getMainLooper());
        this.adTracker = new AdLoadTracker(application, AdFormat.APP_OPEN);
        // The same callback object is attached to each loaded ad in onAdLoaded and again in
        // showInActivity.
        this.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public final void onAdDismissedFullScreenContent() {
                AdLog.debug("AppOpenAdDecoration", "onAdDismissedFullScreenContent");
                AppOpenAdDecoration.this.handler.removeCallbacksAndMessages(null);
                // Clearing the ad makes isReady false, so the preload at the end of this method
                // actually starts a load.
                AppOpenAdDecoration.this.appOpenAd = null;
                AppOpenAdDecoration.this.showing = false;
                d9.AdListener adListener = AppOpenAdDecoration.this.adListener;
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                Application app = AppOpenAdDecoration.this.application;
                Bundle bundle = AppOpenAdDecoration.this.eventBundle();
                if (app != null) {
                    if (AdLog.isLoggable(Log.DEBUG)) {
                        Log.d("EventAgent", "event=ad_close_c, bundle=" + bundle);
                    }
                    Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                    if (eventListener != null) {
                        eventListener.invoke("ad_close_c", bundle);
                    }
                }
                // Starts the next load with the last orientation; preload still needs initialized
                // MobileAds, consent and no load in progress.
                AppOpenAdDecoration.this.preload(AppOpenAdDecoration.this.orientation);
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                AdLog.debug("AppOpenAdDecoration", "onAdFailedToShowFullScreenContent.adError: " + adError);
                // Same clean-up as dismissal, but no reload starts here; the next load comes from
                // a later show, availability check or orientation change.
                AppOpenAdDecoration.this.handler.removeCallbacksAndMessages(null);
                AppOpenAdDecoration.this.appOpenAd = null;
                AppOpenAdDecoration.this.showing = false;
                d9.AdListener adListener = AppOpenAdDecoration.this.adListener;
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                Application app = AppOpenAdDecoration.this.application;
                Bundle bundle = AppOpenAdDecoration.this.eventBundle();
                if (app != null) {
                    if (AdLog.isLoggable(Log.DEBUG)) {
                        Log.d("EventAgent", "event=ad_failed_to_show, bundle=" + bundle);
                    }
                    Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                    if (eventListener != null) {
                        eventListener.invoke("ad_failed_to_show", bundle);
                    }
                }
            }

            @Override
            public final void onAdShowedFullScreenContent() {
                AdLog.debug("AppOpenAdDecoration", "onAdShowedFullScreenContent");
                // showing stays true until dismissal or a failed show; while it is set, show() and
                // isAdAvailable take the fallback path.
                AppOpenAdDecoration.this.showing = true;
                d9.AdListener adListener = AppOpenAdDecoration.this.adListener;
                if (adListener != null) {
                    adListener.onAdShown();
                }
                Application app = AppOpenAdDecoration.this.application;
                Bundle bundle = AppOpenAdDecoration.this.eventBundle();
                if (app != null) {
                    if (AdLog.isLoggable(Log.DEBUG)) {
                        Log.d("EventAgent", "event=ad_impression_c, bundle=" + bundle);
                    }
                    Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                    if (eventListener != null) {
                        eventListener.invoke("ad_impression_c", bundle);
                    }
                }
            }
        };
        this.paidEventListener = new PaidEventListener(this, adUnitId);
        // Registration comes last, so every field the callbacks use is already assigned when they
        // are hooked up.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * True only when the own ad is ready and not showing. Otherwise a reload starts, and the
     * answer is whether DirectAdCenter.fallbackAd can serve this unit.
     */
    @Override
    public final boolean isAdAvailable(Activity activity) {
        boolean ready = isReady();
        boolean available = true;
        if (!this.showing && ready) {
            return true;
        }
        // Trace: with showing true and a ready ad, execution reaches here, but preload returns
        // early because isReady() is true, so only the fallback decides.
        preload(this.orientation);
        h7.FallbackAd fallbackAd = DirectAdCenter.fallbackAd;
        if (fallbackAd == null || !fallbackAd.canShow(activity, this.adUnitId)) {
            available = false;
        }
        return available;
    }

    /**
     * True while the own ad is showing or while DirectAdCenter.fallbackAd reports isShowing().
     */
    @Override
    public final boolean isAdShowing() {
        boolean result = true;
        if (!this.showing) {
            h7.FallbackAd fallbackAd = DirectAdCenter.fallbackAd;
            if (fallbackAd == null || !fallbackAd.isShowing()) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void setOrientation(g7.AdOrientation orientation) {
        Intrinsics.checkNotNullParameter(orientation, "orientation");
        // Landscape maps to landscape and anything else to portrait. preload does nothing while an
        // ad is ready, so this does not replace a ready ad.
        int value = orientation == g7.AdOrientation.Landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        this.orientation = value;
        preload(value);
    }

    /**
     * With loadedAtMillis = T, the ad is ready up to T + 14,399,999 ms and not ready from T +
     * 14,400,000 ms (4 × 3,600,000); a null ad is never ready.
     */
    @Override
    public final boolean isReady() {
        // a loaded ad is usable for four hours
        return this.appOpenAd != null && new Date().getTime() - this.loadedAtMillis < 4 * 3600000L;
    }

    @Override
    public final boolean show() {
        AdLog.debug("AppOpenAdDecoration", "=================== show ================");
        boolean ready = isReady();
        AdLog.debug("AppOpenAdDecoration", "Check open ad: isShowing=" + this.showing + ", isReady=" + ready + ", currentActivity=" + this.currentActivity);
        // The interceptor is checked first, so an intercepted call reports no show result and
        // starts no reload.
        Function0<Boolean> interceptor = shouldSkipShow;
        boolean shown = false;
        if (interceptor != null && interceptor.invoke().booleanValue()) {
            if (AdLog.isLoggable(Log.WARN)) {
                Log.w("AppOpenAdDecoration", "AppOpenAdDecoration Ad was intercepted " + this.placement + " " + this.adUnitId);
            }
            return false;
        }
        // If the own ad is unusable, record the reason and start a reload, then try
        // DirectAdCenter.fallbackAd in the current activity. With no activity this returns false.
        if (this.showing || !ready || this.currentActivity == null) {
            // The failure reason is taken before preload, which sets loading and would otherwise
            // turn every reason into LOAD_NOT_COMPLETED.
            reportShowFailure();
            preload(this.orientation);
            Activity activity = this.currentActivity;
            if (activity == null) {
                return false;
            }
            AdLog.debug("AppOpenAdDecoration", "show direct ad!");
            h7.FallbackAd fallbackAd = DirectAdCenter.fallbackAd;
            if (fallbackAd != null && fallbackAd.show(activity, this.adUnitId)) {
                shown = true;
            }
            return shown;
        }
        StringBuilder message = new StringBuilder("show open ad!");
        Activity activity = this.currentActivity;
        message.append(activity != null ? activity.getClass() : null);
        AdLog.debug("AppOpenAdDecoration", message.toString());
        this.pendingCallback = null;
        // Success is reported once the show is requested, before the SDK confirms it; a display
        // failure arrives later through onAdFailedToShowFullScreenContent.
        d1.AdEvents.reportShowResult(this.application, this.adUnitId, true, i7.ShowResult.SUCCESS);
        if (this.appOpenAd == null) {
            return true;
        }
        Intrinsics.checkNotNull(this.currentActivity);
        // fullScreenCallback was attached at load, so the outcome of this show reaches it and
        // updates showing.
        this.appOpenAd.show(this.currentActivity);
        return true;
    }

    @Override
    public final boolean showInActivity(Activity activity) {
        AdLog.debug("AppOpenAdDecoration", "=================== show with specify activity ================");
        boolean ready = isReady();
        AdLog.debug("AppOpenAdDecoration", "Check open ad: isShowing=" + this.showing + ", isReady=" + ready + ", currentActivity=" + this.currentActivity);
        boolean shown = true;
        // Uses the given activity, so unlike show() a null currentActivity does not block the own
        // ad, and shouldSkipShow is not consulted here.
        if (!this.showing && ready) {
            AdLog.debug("AppOpenAdDecoration", "show open ad!" + activity.getClass());
            d1.AdEvents.reportShowResult(this.application, this.adUnitId, true, i7.ShowResult.SUCCESS);
            AppOpenAd appOpenAd = this.appOpenAd;
            if (appOpenAd != null) {
                // Attaches fullScreenCallback again before showing, in addition to the attach in
                // onAdLoaded.
                appOpenAd.setFullScreenContentCallback(this.fullScreenCallback);
            }
            if (this.appOpenAd != null) {
                this.appOpenAd.show(activity);
                return true;
            }
            return true;
        }
        // The same failure path as show(): report, reload, then fall back to DirectAdCenter.fallbackAd.
        reportShowFailure();
        preload(this.orientation);
        h7.FallbackAd fallbackAd = DirectAdCenter.fallbackAd;
        if (fallbackAd == null || !fallbackAd.show(activity, this.adUnitId)) {
            shown = false;
        }
        return shown;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Created, started and resumed each make the activity current, so the latest activity to
        // reach any of these states wins.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Activity current = this.currentActivity;
        if (current == null) {
            return;
        }
        // Only the destroyed instance itself clears the reference; another instance of its class
        // may still be in front.
        if (current == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Pausing and stopping leave currentActivity unchanged.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Called on the process lifecycle ON_START event, when the app's first activity starts after
     * all of them were stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        if (!adsEnabled) {
            AdLog.debug("AppOpenAdDecoration", "Start\u65f6\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a \u5f00\u5173\u4e3a: " + adsEnabled);
            return;
        }
        Activity activity = this.currentActivity;
        String simpleName = null;
        if (activity != null) {
            simpleName = activity.getClass().getSimpleName();
        }
        // A null currentActivity passes this check; show() then reports the failure and returns
        // false for lack of an activity.
        if (simpleName != null && blockedActivityNames.contains(simpleName)) {
            AdLog.debug("AppOpenAdDecoration", "\u9ed1\u540d\u5355\u9875\u9762 ,\u4e0d\u5c55\u793a");
            return;
        }
        try {
            show();
        } catch (Exception e) {
            if (this.application != null) {
                if (AdLog.isLoggable(Log.DEBUG)) {
                    Log.d("EventAgent", "event=ad_show_error, bundle=null");
                }
                Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                if (eventListener != null) {
                    eventListener.invoke("ad_show_error", null);
                }
            }
        }
    }

    public final void preload(int orientation) {
        Object initialized;
        // MobileAds counts as initialized only when the status lists at least one adapter; a null
        // status, a null map or an empty map means not initialized.
        try {
            InitializationStatus initializationStatus = MobileAds.getInitializationStatus();
            boolean hasAdapters = false;
            if (initializationStatus != null) {
                Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
                if (adapterStatusMap != null && !adapterStatusMap.isEmpty()) {
                    hasAdapters = true;
                }
            }
            initialized = hasAdapters;
        } catch (Throwable error) {
            initialized = error;
        }
        // a failed status query counts as not initialized
        if (!(Boolean) (initialized instanceof Throwable ? Boolean.FALSE : initialized)) {
            AdLog.debug("AppOpenAdDecoration", "MobileAds.initialize() must be called prior to preload.");
            return;
        }
        Context context = this.application;
        // Loads only when consent allows ad requests, no load is running and no ad is ready.
        // Example: an ad loaded five hours ago fails isReady, so a new load starts and replaces it
        // on success.
        if (ConsentManager.companion.getInstance(context).requestAd && !this.loading && !isReady()) {
            AdLog.debug("AppOpenAdDecoration", "fetching open ad...");
            // Set before the asynchronous load, so calls made before a callback runs do not start
            // a second load.
            this.loading = true;
            AdRequest.Builder builder = new AdRequest.Builder();
            for (Map.Entry<Class<? extends MediationExtrasReceiver>, Bundle> entry : this.extras.entrySet()) {
                builder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
            }
            // orientation appears only in this log line; the request built above does not carry
            // it.
            AdLog.debug("AppOpenAdDecoration", "adUnitId: " + this.adUnitId + " orientation: " + orientation);
            this.adTracker.onLoadStart();
            AppOpenAd.load(context.getApplicationContext(), this.adUnitId, builder.build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    AdLog.debug("AppOpenAdDecoration", "onAdFailedToLoad: " + loadAdError);
                    // Clears loading but keeps appOpenAd as it was, so an expired ad stays and
                    // reportShowFailure later reports CACHE_EXPIRED for it.
                    AppOpenAdDecoration.this.loading = false;
                    int code = loadAdError.getCode();
                    d9.AdListener adListener = AppOpenAdDecoration.this.adListener;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("unit_id", AppOpenAdDecoration.this.adUnitId);
                    bundle.putInt("errorCode", code);
                    AppOpenAdDecoration.this.adTracker.onLoadFailed(loadAdError.getMessage());
                    if (AppOpenAdDecoration.this.application != null) {
                        if (AdLog.isLoggable(Log.DEBUG)) {
                            Log.d("EventAgent", "event=ad_load_fail_c, bundle=" + bundle);
                        }
                        Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                        if (eventListener != null) {
                            eventListener.invoke("ad_load_fail_c", bundle);
                        }
                    }
                }

                @Override
                public final void onAdLoaded(AppOpenAd ad) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    AdLog.debug("AppOpenAdDecoration", "onAdLoaded(" + AppOpenAdDecoration.this.placement + ":" + AppOpenAdDecoration.this.adUnitId + ")");
                    AppOpenAdDecoration.this.appOpenAd = ad;
                    ad.setFullScreenContentCallback(AppOpenAdDecoration.this.fullScreenCallback);
                    AppOpenAdDecoration appOpenAdDecoration = AppOpenAdDecoration.this;
                    AppOpenAd appOpenAd = appOpenAdDecoration.appOpenAd;
                    ResponseInfo responseInfo;
                    // mediationAdapterName becomes null when the ad has no response info.
                    appOpenAdDecoration.mediationAdapterName = (appOpenAd == null || (responseInfo = appOpenAd.getResponseInfo()) == null) ? null : responseInfo.getMediationAdapterClassName();
                    AppOpenAd appOpenAd2 = AppOpenAdDecoration.this.appOpenAd;
                    if (appOpenAd2 != null) {
                        appOpenAd2.setOnPaidEventListener(AppOpenAdDecoration.this.paidEventListener);
                    }
                    // The four-hour age starts when loading finishes, not when the request was
                    // sent.
                    AppOpenAdDecoration.this.loadedAtMillis = new Date().getTime();
                    // loading is cleared only after the ad and its time are stored, so the ad
                    // already counts as ready when preload can run again.
                    AppOpenAdDecoration.this.loading = false;
                    AppOpenAdDecoration.this.adTracker.onLoaded();
                    d9.AdListener adListener = AppOpenAdDecoration.this.adListener;
                    if (adListener != null) {
                        adListener.onAdLoaded(AppOpenAdDecoration.this);
                    }
                    Bundle bundle = AppOpenAdDecoration.this.eventBundle();
                    if (AppOpenAdDecoration.this.application != null) {
                        if (AdLog.isLoggable(Log.DEBUG)) {
                            Log.d("EventAgent", "event=ad_load_success_c, bundle=" + bundle);
                        }
                        Function2<String, Bundle, Unit> eventListener = d1.AdEvents.reporter;
                        if (eventListener != null) {
                            eventListener.invoke("ad_load_success_c", bundle);
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks run in order and the first match wins. A running load gives LOAD_NOT_COMPLETED even
     * when an older ad exists. No ad gives LOAD_FAILED, including before any load. An ad younger
     * than four hours gives SCENE_ABSENT without an activity, and nothing at all with one, as when
     * the failure was only that an ad is showing. An older ad gives CACHE_EXPIRED.
     */
    public final void reportShowFailure() {
        i7.ShowResult reason;
        if (this.loading) {
            reason = i7.ShowResult.LOAD_NOT_COMPLETED;
        } else if (this.appOpenAd == null) {
            reason = i7.ShowResult.LOAD_FAILED;
        } else if (new Date().getTime() - this.loadedAtMillis < 4 * 3600000L) {
            reason = this.currentActivity == null ? i7.ShowResult.SCENE_ABSENT : null;
        } else {
            reason = i7.ShowResult.CACHE_EXPIRED;
        }
        if (reason != null) {
            d1.AdEvents.reportShowResult(this.application, this.adUnitId, false, reason);
        }
    }

}
