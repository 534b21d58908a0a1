package com.synerix.android.tiktok.ui.activity;

import android.os.Bundle;

import com.synerix.android.purchase.billing.issue.PaymentIssueManager;

import app.ads.sdk.base.api.AdConsentManager;
import app.ads.sdk.base.registry.AdRegistry;

import base.BaseActivity;
import prefs.AppPreferences;
import purchase.PurchaseAgent;
import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * The home screen; while it lives, a payment issue with a subscription is brought up here, and
 * consent for the ads is asked for.
 */
public final class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PaymentIssueManager paymentIssueManager = new PaymentIssueManager(AppPreferences.get(this));
        paymentIssueManager.activity = this;
        // The manager follows this screen's lifecycle.
        getLifecycle().addObserver(paymentIssueManager);
        PurchaseAgent.checkEntitlements(this, paymentIssueManager);
        // each ad platform asks for the user's consent before its ads may load
        for (AdConsentManager consentManager : AdRegistry.consentManagers.values()) {
            consentManager.requestConsentInfo(this);
        }
    }
}
