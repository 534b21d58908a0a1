/*
 * Adapts the network SDK's rewarded video ad to the mediation framework, following the same flow
 * as the interstitial adapter. loadCustomNetworkAd checks the placement id, keeps the bid fields
 * and initialises the SDK through XMATInitManager. Its success callback calls loadAd, which builds
 * the RewardedVideoAd, attaches an XMATRewardedVideoAdListener, applies any bid and starts
 * loading. That listener reaches the inherited mLoadListener and mImpressionListener through the
 * two package-private getters. destory releases the ad, so isAdReady and show fall back to their
 * empty cases.
 */
package com.anythink.network.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;

import java.util.Map;

public class XMATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    private String placementId;
    private String payload;
    private String bidToken;
    private RewardedVideoAd rewardedVideoAd;


    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = ATInitMediation.getStringFromMap(serverExtra, "position_id");
        // A missing or empty position_id fails at once with an empty code, before any SDK
        // initialisation.
        if (TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "xiaomi: position_id is empty");
            }
            return;
        }
        payload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        bidToken = ATInitMediation.getStringFromMap(serverExtra, "bidtoken");
        // Both initialisation and the later ad object use the application context rather than the
        // caller's.
        final Context appContext = context.getApplicationContext();
        XMATInitManager.getInstance().initSDK(appContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                XMATRewardedVideoAdapter.this.loadAd(appContext);

            }

            @Override
            public void onFail(String msg) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }
        });
    }

    private void loadAd(final Context context) {
        rewardedVideoAd = new RewardedVideoAd(context, placementId);
        // The listener must be set before loadAd so that load errors from this request are
        // forwarded.
        rewardedVideoAd.setAdListener(new XMATRewardedVideoAdListener(this));
        XMATInitManager.getInstance();
        String bid = XMATInitManager.getBidPayload(bidToken, payload);
        // Only a non-empty result from getBidPayload is set on the ad; otherwise it loads without
        // a bid.
        if (!TextUtils.isEmpty(bid)) {
            rewardedVideoAd.setBid(bid);
        }
        rewardedVideoAd.loadAd();
    }

    // Gives the event listener class access to the inherited protected listeners
    ATCustomLoadListener loadListener() {
        return mLoadListener;
    }

    CustomRewardedVideoEventListener impressionListener() {
        return mImpressionListener;
    }

    @Override
    public void show(Activity activity) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isAdReady() {

        // False until an ad object exists and the SDK reports it loaded, and false again after
        // destory.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return XMATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return XMATInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return XMATInitManager.getInstance().setUserDataConsent(context, isConsent, isEUTraffic);
    }

    @Override
    public void destory() {
        if (rewardedVideoAd != null) {
            // Detaching the listener before destroy stops further events from reaching
            // mImpressionListener, and nulling the field turns show into a no-op.
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener bidRequestInfoListener) {
        XMATInitManager.getInstance().getBidRequestInfo(context, serverExtra, false, bidRequestInfoListener);
    }
}
