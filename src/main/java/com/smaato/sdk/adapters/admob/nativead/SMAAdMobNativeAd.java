/*
 * Loads a Smaato native ad for AdMob mediation. loadAd builds a request and loads it against a
 * lifecycle adapter, with this object as the listener. onAdLoaded wraps the renderer in an
 * AdMobUnifiedAdMapper, hands it to the load callback and keeps the returned ad callback for
 * clicks and impressions. Impression reports are held back until AdMob calls trackViews on the
 * mapper, which runs reportDeferredImpression. Load failures and TTL expiry go to the load
 * callback, and onDestroy destroys the lifecycle and clears both callbacks.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.HandlerCompat;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.diinjection.Inject;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;

public class SMAAdMobNativeAd implements NativeAd.Listener {

    private static final String TAG = SMAAdMobNativeAd.class.getSimpleName();

    /**
     * Static and filled lazily by logWarning through static injection.
     */
    @Inject
    private static Logger logger;

    /**
     * Bound to the main looper and used only to post a deferred impression report.
     */
    private final Handler handler = HandlerCompat.create(Looper.getMainLooper());
    /**
     * Passed to NativeAd.loadAd, resumed on each impression and destroyed in onDestroy.
     */
    private final LifecycleAdapter lifecycle = new LifecycleAdapter(this);

    @Nullable
    private MediationAdCallback mediationAdCallback;
    @Nullable
    private MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;
    /**
     * True until trackViews has run. While it is true, impressions only set impressed.
     */
    private boolean deferImpressionReport = true;
    private boolean impressed = false;

    /**
     * Only network and invalid-request errors get their own codes; every other NativeAdError maps
     * to internal error.
     */
    private AdError createAdError(@NonNull final NativeAdError error, final String reason) {
        switch (error) {
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, reason, "com.smaato.android.sdk");
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, reason, "com.smaato.android.sdk");
            case INTERNAL_ERROR:
            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, reason, "com.smaato.android.sdk");
        }
    }

    private void failWithError(NativeAdError error, String reason, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        mediationAdLoadCallback.onFailure(createAdError(error, reason));
    }

    private void sendAdCallback() {
        Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdImpression);
    }

    /**
     * Expiry is reported as an internal error with the given reason.
     */
    private void failTtlExpired(String reason, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        mediationAdLoadCallback.onFailure(createAdError(NativeAdError.INTERNAL_ERROR, reason));
    }

    private void provideMapper(NativeAdRenderer nativeAdRenderer, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // The mapper gets reportDeferredImpression as its trackViews callback. The ad callback
        // that onSuccess returns becomes the target for clicks and impressions.
        this.mediationAdCallback = mediationAdLoadCallback.onSuccess(new AdMobUnifiedAdMapper(nativeAdRenderer, this::reportDeferredImpression));
    }

    // Runs once views are tracked; reports an impression that arrived before that point.
    private void reportDeferredImpression() {
        // Cleared first so that any later impression is reported directly by onAdImpressed.
        deferImpressionReport = false;
        if (impressed) {
            // Posted to the main-looper handler, not called inline from trackViews.
            handler.post(this::sendAdCallback);
        }
    }

    /**
     * Runs static injection if logger is null. If logger is still null afterwards, the warning is
     * dropped.
     */
    private static void logWarning(String message) {
        if (logger == null) {
            AndroidsInjector.injectStatic(SMAAdMobNativeAd.class);
        }
        if (logger != null) {
            logger.warning(LogDomain.ADMOB, message);
        }
    }

    public void loadAd(@NonNull final String adSpaceId, final boolean shouldReturnUrls,
                       @NonNull final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {

        this.mediationAdLoadCallback = mediationAdLoadCallback;

        // shouldReturnUrls is passed straight through as shouldReturnUrlsForImageAssets.
        NativeAdRequest nativeAdRequest = NativeAdRequest.builder()
                .adSpaceId(adSpaceId)
                .mediationAdapterVersion("20.3.0")
                .mediationNetworkSdkVersion("20.3.0")
                .mediationNetworkName("SMAAdMobSmaatoNativeAdapter")
                .shouldReturnUrlsForImageAssets(shouldReturnUrls)
                .build();

        NativeAd.loadAd(
                lifecycle,
                nativeAdRequest,
                this
        );
    }

    @Override
    public void onAdClicked(@NonNull final NativeAd nativeAd) {
        Log.d(TAG, "Smaato native ad clicked.");
        Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdFailedToLoad(@NonNull final NativeAd nativeAd, @NonNull final NativeAdError error) {
        final String reason = "NativeAd failed to load.";
        // The fixed reason says nothing about the error type; that type only affects the AdMob
        // error code. The warning is logged even if onDestroy has already cleared the callback.
        Objects.onNotNull(mediationAdLoadCallback, callback -> failWithError(error, reason, callback));
        logWarning(reason);
    }

    @Override
    public void onAdImpressed(@NonNull final NativeAd nativeAd) {
        // The lifecycle is resumed on every impression, before the report decision.
        lifecycle.onResume();
        // If the impression arrives before trackViews, it is only recorded and later posted by
        // reportDeferredImpression. If it arrives afterwards, it is reported at once on the
        // calling thread.
        if (deferImpressionReport) {
            impressed = true;
        } else {
            Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdImpression);
        }
    }

    @Override
    public void onAdLoaded(@NonNull final NativeAd nativeAd, @NonNull final NativeAdRenderer nativeAdRenderer) {
        // The renderer is needed for the mapper's assets and view registration, so the ad callback
        // exists only after this succeeds.
        Objects.onNotNull(mediationAdLoadCallback, callback -> provideMapper(nativeAdRenderer, callback));
    }

    /**
     * Destroys the lifecycle passed to the load and drops both callbacks, so later events are no
     * longer forwarded.
     */
    public void onDestroy() {
        lifecycle.onDestroy();
        mediationAdCallback = null;
        mediationAdLoadCallback = null;
    }

    @Override
    public void onTtlExpired(@NonNull final NativeAd nativeAd) {
        final String reason = "NativeAd expired.";
        // Expiry goes to the load callback even when it arrives after a successful load.
        Objects.onNotNull(mediationAdLoadCallback, callback -> failTtlExpired(reason, callback));
        logWarning(reason);
    }
}
