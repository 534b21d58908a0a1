/*
 * Connects a Smaato interstitial to AdMob mediation. loadAd stores the AdMob load callback, sets
 * the mediation metadata and starts a Smaato load with this object as the listener. Smaato events
 * then come back through the listener methods. Load results (loaded, error, failed to load, TTL
 * expired) go to the stored load callback. Clicks, opens, closes and impressions go to the ad
 * callback that AdMob returns from onSuccess, so those can only be forwarded after onAdLoaded has
 * run. onDestroy clears both callback fields, and events that arrive later are no longer
 * forwarded.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SMAAdMobInterstitialAd implements EventListener {

    private static final String TAG = SMAAdMobInterstitialAd.class.getSimpleName();

    /**
     * Set in loadAd and read by every load-result listener method.
     */
    @Nullable
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback;
    /**
     * Stays null until reportLoaded receives it from onSuccess, so ad events before a successful
     * load have no target.
     */
    @Nullable
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Expiry is reported as an invalid-request failure built by SMAAdError, not through the
     * InterstitialError mapping in create.
     */
    private static void reportTtlExpired(String reason, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(SMAAdError.createInvalidRequestError(reason));
    }

    private void reportError(InterstitialError error, String reason, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(create(error, reason));
    }

    /**
     * Maps each Smaato error to an AdMob error code, with the same error domain for all of them.
     * Both INTERNAL_ERROR and AD_UNLOADED become the internal-error code. NO_AD_AVAILABLE and any
     * value not listed become no-fill.
     */
    private AdError create(@NonNull final InterstitialError error, final String reason) {
        switch (error) {
            case INTERNAL_ERROR:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, reason, "com.smaato.android.sdk");
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, reason, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, reason, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, reason, "com.smaato.android.sdk");
            case AD_UNLOADED:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, reason, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, reason, "com.smaato.android.sdk");
        }
    }

    private void reportLoaded(InterstitialAd interstitialAd, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // The lambda is the MediationInterstitialAd that AdMob calls when it wants to show the ad.
        // It reads mediationInterstitialAdCallback at show time, not at load time, so after
        // onDestroy a show failure is only logged.
        mediationInterstitialAdCallback = callback.onSuccess((MediationInterstitialAd) context -> {
            // AdMob may pass any Context, but the Smaato ad can only be shown from an Activity.
            // Otherwise the failure goes to the ad callback as a show failure.
            if (context instanceof Activity) {
                interstitialAd.showAd((Activity) context);
            } else {
                final String errorMsg = "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects";
                Log.e(TAG, errorMsg);
                Objects.onNotNull(mediationInterstitialAdCallback, adCallback -> adCallback.onAdFailedToShow(SMAAdError.createInvalidRequestError(errorMsg)));
            }
        });
    }

    private void reportFailedToLoad(InterstitialRequestError error, String reason, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Unwraps the request error so that it goes through the same mapping as onAdError.
        callback.onFailure(create(error.getInterstitialError(), reason));
    }

    public void loadAd(@NonNull final String adSpaceId, @NonNull final String serverParameter, @NonNull final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        Log.d(TAG, "Load Smaato interstitial ad...");

        // Stored before the request starts because the listener methods read this field to report
        // the load outcome.
        this.mediationAdLoadCallback = mediationAdLoadCallback;

        // The version and network name are set statically on InterstitialBase before each load,
        // not on a request object.
        InterstitialBase.setMediationAdapterVersion("20.3.0");
        InterstitialBase.setMediationNetworkSDKVersion("20.3.0");
        InterstitialBase.setMediationNetworkName("SMAAdMobSmaatoInterstitialAdapter");

        Interstitial.loadAd(adSpaceId, this);
    }

    @Override
    public void onAdClicked(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad clicked.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationInterstitialAdCallback::reportAdClicked);
    }

    @Override
    public void onAdClosed(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad closed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationInterstitialAdCallback::onAdClosed);
    }

    /**
     * Errors for an ad that was already created are still sent to the load callback, with a
     * "failed to load" message that names the error.
     */
    @Override
    public void onAdError(@NonNull final InterstitialAd interstitialAd, @NonNull final InterstitialError error) {
        final String errorMsg = "Smaato interstitial ad failed to load. Error: " + error.toString();
        Log.d(TAG, errorMsg);
        Objects.onNotNull(mediationAdLoadCallback, callback -> reportError(error, errorMsg, callback));
    }

    @Override
    public void onAdFailedToLoad(@NonNull final InterstitialRequestError  error) {
        final String errorMsg = "Smaato interstitial ad failed to load. Error: " + error.getInterstitialError().toString();
        Log.d(TAG, errorMsg);
        Objects.onNotNull(mediationAdLoadCallback, callback -> reportFailedToLoad(error, errorMsg, callback));
    }

    @Override
    public void onAdImpression(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad impressed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationInterstitialAdCallback::reportAdImpression);
    }

    /**
     * Passes the ad on so that reportLoaded can bind showAd to AdMob's show request.
     */
    @Override
    public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad loaded.");
        Objects.onNotNull(mediationAdLoadCallback, callback -> reportLoaded(interstitialAd, callback));
    }

    @Override
    public void onAdOpened(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad opened.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationInterstitialAdCallback::onAdOpened);
    }

    /**
     * Expiry after loading is also sent to the load callback, as a failure with a fixed message.
     */
    @Override
    public void onAdTTLExpired(@NonNull final InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad expired.");
        Objects.onNotNull(mediationAdLoadCallback, callback -> reportTtlExpired("Smaato interstitial ad expired.", callback));
    }

    /**
     * Drops both callbacks, so later Smaato events and show attempts no longer reach AdMob.
     */
    public void onDestroy() {
        mediationAdLoadCallback = null;
        mediationInterstitialAdCallback = null;
    }
}
