/*
 * Forwards interstitial events from the network SDK to the listeners held by an
 * XMATInterstitialAdapter. A load error goes to its load listener, with the numeric code turned
 * into a string. Click, close and impression go to its impression listener. Each forward is
 * skipped when the matching listener is null, and the load-success callback forwards nothing.
 */
package com.anythink.network.xiaomi;

import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;

final class XMATInterstitialAdListener implements InterstitialAdListener {
    
    final XMATInterstitialAdapter owner;
    public XMATInterstitialAdListener(XMATInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {

    }
    
    @Override
    public void onAdError(InterstitialAdError error) {
        if(owner.loadListener() != null) {
            owner.loadListener().onAdLoadError(String.valueOf(error.getErrorCode()), error.getErrorMessage());
        }
    }
    
    @Override
    public void onAdClicked() {
        if(owner.impressListener() != null) {
            owner.impressListener().onInterstitialAdClicked();
        }
    }
    
    @Override
    public void onAdClosed() {
        if(owner.impressListener() != null) {
            owner.impressListener().onInterstitialAdClose();
        }
    }

    @Override
    public void onLoggingImpression() {
        if(owner.impressListener() != null) {
            owner.impressListener().onInterstitialAdShow();
        }
    }
}
