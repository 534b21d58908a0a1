/*
 * Relays native ad events from the network SDK to an XMATNativeAd. A load error goes to its
 * loadCallbackListener as a stringified code plus message, while clicks and impressions use the
 * wrapper's inherited notify methods. The load-success callback forwards nothing, and only the
 * error path checks for a null listener.
 */
package com.anythink.network.xiaomi;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

final class XMATNativeAdListener implements AdListener {
    
    final XMATNativeAd xmatNativeAd;
    public XMATNativeAdListener(XMATNativeAd ad) {
        this.xmatNativeAd = ad;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
    }

    @Override
    public void onAdError(NativeAdError error) {
        if(xmatNativeAd.loadCallbackListener != null) {
            xmatNativeAd.loadCallbackListener.onFail(String.valueOf(error.getErrorCode()), error.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        xmatNativeAd.notifyAdClicked();
    }
    
    @Override
    public void onLoggingImpression(NativeAd ad) {
        xmatNativeAd.notifyAdImpression();
    }
}
