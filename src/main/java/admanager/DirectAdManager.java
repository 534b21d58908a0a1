package admanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.synerix.android.direct.ad.IntAdActivity;
import com.synerix.android.direct.ad.OpenAdActivity;
import com.synerix.android.direct.bean.AdConfig;
import com.synerix.android.direct.net.AdData;

import analytics.EventAgent;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import p7.DirectAdRepository;

/**
 * Shows the house ads and follows their clicks; it is the network ads' fallback (h7.FallbackAd): an
 * app-open ad not ready shows the served campaign in OpenAdActivity, a missing interstitial in
 * IntAdActivity.
 */
public final class DirectAdManager implements h7.FallbackAd {
    private final DirectAdRepository repository;
    /**
     * One client for every tracking call, so they share its connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /** Whether a house ad is on screen. */
    public boolean showing;

    public DirectAdManager(DirectAdRepository repository) {
        this.repository = repository;
    }

    /** Whether a campaign is served and no house ad is showing. */
    @Override
    public boolean canShow(Activity activity, String adUnitId) {
        AdData data = repository.getConfig().getAdData();
        // Null or empty targets count as nothing to show; show() depends on this when it reads
        // targets.get(0).
        return !showing && data != null && data.getTargets() != null && !data.getTargets().isEmpty();
    }

    /** Shows the served campaign: in IntAdActivity for the interstitial unit, else in OpenAdActivity. */
    @Override
    public boolean show(Activity activity, String adUnitId) {
        // Checked again here because the first target is read below and must exist.
        if (!canShow(activity, adUnitId)) {
            return false;
        }
        AdData data = repository.getConfig().getAdData();
        // Only an exact match with the interstitial unit opens IntAdActivity; any other id, null
        // included, opens OpenAdActivity.
        boolean interstitial = com.synerix.android.tiktok.advert.AdConfig.INSTANCE.interstitialAdUnit().equals(adUnitId);
        activity.startActivity(new Intent(activity, interstitial ? IntAdActivity.class : OpenAdActivity.class)
                .putExtra("intent_config_key", AdConfig.of(data, data.getTargets().get(0)))
                .putExtra("intent_ad_id_key", adUnitId));
        return true;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public void onAdShown(Activity activity, String adId, AdConfig config) {
        // The impression ping goes first; if it fails, the event is still logged.
        track(config.getImpressionTrackUrl());
        EventAgent.logEvent("direct_ad_show", event(adId, config));
    }

    /** Opens the ad's target: its deep link when an app takes it, else its click url. */
    public void openAd(Activity activity, String adId, AdConfig config) {
        track(config.getClickTrackUrl());
        EventAgent.logEvent("direct_ad_click", event(adId, config));
        String deepLink = config.getDeepLink();
        try {
            // A null or empty deep link goes straight to the click url.
            if (deepLink != null && !deepLink.isEmpty()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
                return;
            }
        } catch (ActivityNotFoundException e) {
            // no app takes the deep link; the click url follows
        }
        // With neither link usable, the click is still tracked and logged, but nothing opens.
        if (config.getClickUrl() != null && !config.getClickUrl().isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getClickUrl())));
        }
    }

    /**
     * Shows and clicks carry the same keys, so their events line up by ad_id, source and appId.
     */
    private static Bundle event(String adId, AdConfig config) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_id", adId);
        bundle.putString("source", config.getSource());
        bundle.putString("appId", config.getAppId());
        return bundle;
    }

    private void track(String url) {
        if (url != null && !url.isEmpty()) {
            // enqueue sends it off the calling thread; a failed ping is dropped and not retried.
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    // Closed unread so the connection goes back to the pool.
                    response.close();
                }
            });
        }
    }
}
