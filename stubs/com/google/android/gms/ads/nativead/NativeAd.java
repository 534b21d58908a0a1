// Stand-in for play-services-ads' NativeAd: the stand-in's ads carry no assets.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public String getHeadline() {
        return null;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
