/*
 * Adapts the network SDK's interstitial ad to the mediation framework's custom interstitial
 * contract. loadCustomNetworkAd checks the placement id, stores the bid fields and asks the shared
 * XMATInitManager to initialise the SDK. Only on success does loadAd build the ad, attach an
 * XMATInterstitialAdListener and start loading. Load errors and display events come back through
 * that listener into the inherited mLoadListener and mImpressListener. After destory releases the
 * ad, isAdReady reports false and show does nothing.
 */
package com.anythink.network.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class XMATInterstitialAdapter extends CustomInterstitialAdapter {
    public static final String TAG = "XMATInterstitialAdapter";

    private String placementId;
    private String payload;
    private InterstitialAd interstitialAd;
    private String bidToken;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = ATInitMediation.getStringFromMap(serverExtra, "position_id");
        // An empty or missing position_id fails the load with an empty error code and returns
        // before the SDK is initialised, so loadAd never runs with a blank placement.
        if (TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "xiaomi: position_id is empty");
            }
            return;
        }
        payload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        bidToken = ATInitMediation.getStringFromMap(serverExtra, "bidtoken");
        // The application context, not the caller's, is used both for initialisation and for the
        // ad object created later in loadAd.
        final Context appContext = context.getApplicationContext();
        XMATInitManager.getInstance().initSDK(appContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                XMATInterstitialAdapter.this.loadAd(appContext);
            }

            @Override
            public void onFail(String msg) {
                // An initialisation failure is reported with an empty code and the message from
                // the init manager.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }
        });
    }

    private void loadAd(final Context context) {
        interstitialAd = new InterstitialAd(context, placementId);
        // The listener is attached before loadAd so that load errors from this request reach
        // mLoadListener.
        interstitialAd.setAdEventListener(new XMATInterstitialAdListener(this));
        XMATInitManager.getInstance();
        String bid = XMATInitManager.getBidPayload(bidToken, payload);
        // The bid is applied only when getBidPayload returns a non-empty string; otherwise the ad
        // loads without one.
        if (!TextUtils.isEmpty(bid)) {
            interstitialAd.setBid(bid);
        }
        interstitialAd.loadAd();
    }

    // Gives the event listener class access to the inherited protected listeners
    ATCustomLoadListener loadListener() {
        return mLoadListener;
    }

    CustomInterstitialEventListener impressListener() {
        return mImpressListener;
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
            // The ad is displayed through registerViewForInteraction; before a load or after
            // destory the field is null and nothing is shown.
            interstitialAd.registerViewForInteraction();
        }
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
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
        if (interstitialAd != null) {
            // The listener is cleared before destroy, and nulling the field makes isAdReady return
            // false.
            interstitialAd.setAdEventListener(null);
            interstitialAd.destroy();
            interstitialAd = null;

        }
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBidRequestInfoListener bidRequestInfoListener) {
        XMATInitManager.getInstance().getBidRequestInfo(context, serverExtra, false, bidRequestInfoListener);
    }

    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> maps = new HashMap<>();
        maps.put(0, com.anythink.network.xiaomi.XMATAdapter.class);
        return maps;
    }
}
