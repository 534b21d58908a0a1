/*
 * Turns an AdMob paid event for an app-open ad into an ad_paid report. It starts from the ad's own
 * event bundle, adds unit id, value, currency and mediation adapter, and sends nothing while no
 * reporter is set.
 */
package com.synerix.android.admob.ad;

import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reports the revenue of an app-open impression.
 */
public final class PaidEventListener implements OnPaidEventListener {
    private final AppOpenAdDecoration ad;
    private final String adUnitId;

    public PaidEventListener(AppOpenAdDecoration ad, String adUnitId) {
        this.ad = ad;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        Function2<String, Bundle, Unit> reporter = d1.AdEvents.reporter;
        if (reporter == null) {
            return;
        }
        Bundle bundle = ad.eventBundle();
        bundle.putString("unit_id", adUnitId);
        // The value is in millionths of the currency, so 1,500 micros is 0.0015.
        bundle.putLong("value_micros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putString("adapter", ad.mediationAdapterName);
        reporter.invoke("ad_paid", bundle);
    }
}
