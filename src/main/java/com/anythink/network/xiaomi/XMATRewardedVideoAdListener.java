/*
 * Forwards rewarded video events from the network SDK to the listeners of an
 * XMATRewardedVideoAdapter, skipping each call whose listener is null. Errors go to the load
 * listener with the code turned into a string. The impression is reported as play start, and a
 * click as a play click.
 */
package com.anythink.network.xiaomi;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;

final class XMATRewardedVideoAdListener implements RewardedVideoAdListener {
    
    final XMATRewardedVideoAdapter adapter;

    public XMATRewardedVideoAdListener(XMATRewardedVideoAdapter owner) {
        this.adapter = owner;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onError(NativeAdError error) {
        if(adapter.loadListener() != null) {
            adapter.loadListener().onAdLoadError(String.valueOf(error.getErrorCode()), error.getErrorMessage());
        }
    }
    
    @Override
    public void onAdClosed() {
        if(adapter.impressionListener() != null) {
            adapter.impressionListener().onRewardedVideoAdClosed();
        }
    }
    
    @Override
    public void onAdClicked() {
        if(adapter.impressionListener() != null) {
            adapter.impressionListener().onRewardedVideoAdPlayClicked();
        }
    }
    
    @Override
    public void onRewardedVideoCompleted() {
        // Completion sends play end first and then the reward, each with its own null check, so
        // the framework sees the end before the reward.
        if(adapter.impressionListener() != null) {
            adapter.impressionListener().onRewardedVideoAdPlayEnd();
        }
        if(adapter.impressionListener() != null) {
            adapter.impressionListener().onReward();
        }

    }
    
    @Override
    public void onLoggingImpression() {
        if(adapter.impressionListener() != null) {
            adapter.impressionListener().onRewardedVideoAdPlayStart();
        }
    }
}
