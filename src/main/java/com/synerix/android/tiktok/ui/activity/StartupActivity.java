/*
 * Serves as the launch screen. It logs a "launch" analytics event with the ad platform and records
 * the platform as a Crashlytics key, then forwards straight to MainActivity and finishes.
 * openMainActivity forwards the incoming extras only for four push actions, and in that case it
 * also turns off app-open ads and sets AdState.openedFromPush. onActivityResult opens MainActivity
 * after request 33, or after request 100 unless that request was cancelled.
 */
package com.synerix.android.tiktok.ui.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import ads.AdState;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.BundleKt;

import kotlin.jvm.internal.Intrinsics;

import com.synerix.android.admob.ad.AppOpenAdDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import base.BaseActivity;

import config.AppConfig;

import kotlin.Lazy;
import kotlin.Pair;

import log.EventLog;

import prefs.AppPreferences;

import startup.StartupState;

public final class StartupActivity extends BaseActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 100 returns from the policy screen; a cancelled result means the user backed
        // out, so the app closes instead of continuing.
        if (requestCode == 100) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                openMainActivity();
                // Agreement is stored only after a result other than cancelled, so a declined
                // policy is shown again on the next launch.
                AppPreferences.get(this).edit().putBoolean("has_agree_policies", true).apply();
            }
        }
        // Request 33 opens the main screen whatever its result code.
        if (requestCode == 33) {
            openMainActivity();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Forces light mode for this activity's delegate.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Pair[] params = new Pair[1];
        Lazy<String> adPlatformProvider = AppConfig.adPlatform;
        // The first getValue computes the lazy value, and the Crashlytics call below reuses it.
        params[0] = new Pair<>("ad_platform", adPlatformProvider.getValue());
        Bundle launchBundle = BundleKt.bundleOf(params);
        FirebaseAnalytics.getInstance(this).logEvent("launch", launchBundle);
        EventLog.log("EventAgent logEvent[launch], bundle=" + launchBundle);
        FirebaseCrashlytics.getInstance().setCustomKey("ad_platform", adPlatformProvider.getValue());
        openMainActivity();
        // finish() inside openMainActivity does not stop this method, so the flag is still set.
        StartupState.launched = true;
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent currentIntent = getIntent();
            Intrinsics.checkNotNullExpressionValue(currentIntent, "getIntent(...)");
            BaseBundle currentExtras = currentIntent.getExtras();
            String action;
            // Missing extras or a missing "action" key give "", which matches none of the four
            // actions below.
            if (currentExtras == null || (action = currentExtras.getString("action")) == null) {
                action = "";
            }
            // Extras are forwarded to MainActivity only for these four actions; any other extras
            // are dropped, and the ad flags are left as they are.
            if (Intrinsics.areEqual(action, "open_url") || Intrinsics.areEqual(action, "download_url") || Intrinsics.areEqual(action, "open_activity") || Intrinsics.areEqual(action, "open_video_activity")) {
                AdState.openedFromPush = true;
                AppOpenAdDecoration.adsEnabled = false;
                extras.putInt("fcm_key", 539035696);
                intent.putExtras(extras);
            }
        }
        startActivity(intent);
        // Zero animations make the hand-off to MainActivity show no transition.
        overridePendingTransition(0, 0);
        finish();
    }
}
