// Stand-in for the user-messaging-platform's entry point. With no consent server to ask, an info
// update always answers that consent is not required (status 1), as the real SDK does outside
// the regions that need it; the status is kept in the app's preferences, as the real SDK keeps it.
// A form is never required, so none is ever loaded.
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final String PREFS = "ump_consent_stand_in";
    private static final String STATUS = "consent_status";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                return prefs.getInt(STATUS, ConsentStatus.UNKNOWN);
            }

            @Override
            public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // onFailure is never called and params are ignored.
                new Handler(Looper.getMainLooper()).post(() -> {
                    prefs.edit().putInt(STATUS, ConsentStatus.NOT_REQUIRED).apply();
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }
        };
    }

    /**
     * Always answers failure code 1; onSuccess is never called.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailure.onConsentFormLoadFailure(new FormError(1, "No consent form is available")));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
