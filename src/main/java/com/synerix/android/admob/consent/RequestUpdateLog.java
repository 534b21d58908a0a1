package com.synerix.android.admob.consent;

import android.app.Activity;

import functions.ThumbDistanceStrategy;

import lambdas.LambdaBase;

/**
 * Builds the requestConsentInfo log message only when it is actually logged. It holds a reference
 * to the activity until it is collected.
 */
public final class RequestUpdateLog extends LambdaBase implements ThumbDistanceStrategy {
    public final Activity activity;

    public RequestUpdateLog(Activity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // String.valueOf prints "null" rather than throwing when the activity is null.
        return "requestUpdate: activity: " + String.valueOf(activity);
    }
}
