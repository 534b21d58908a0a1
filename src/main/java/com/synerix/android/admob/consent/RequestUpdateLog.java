/*
 * Builds the log line for a consent info request, naming the activity; String.valueOf turns a null
 * activity into "null".
 */
package com.synerix.android.admob.consent;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RequestUpdateLog extends Lambda implements Function0 {
    public final Activity activity;

    public RequestUpdateLog(Activity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return "requestUpdate: activity: " + String.valueOf(activity);
    }
}
