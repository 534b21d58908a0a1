/*
 * Handles a failed consent-information update. It logs the error code, then passes the manager's
 * requestAd value and the same code to the manager's error callback, if one is set.
 */
package consentlisteners;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.synerix.android.admob.consent.ConsentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reports a failed consent-information update with the current "may request ads" answer.
 */
public final class InfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    private final ConsentManager manager;

    public InfoUpdateFailureListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        manager.logEvent(error.getErrorCode(), "consent_info_fail");
        Function2<? super Boolean, ? super Integer, Unit> callback = manager.onErrorCallback;
        if (callback != null) {
            // requestAd is not refreshed on this path, so the callback gets the value left by the
            // manager's last update.
            callback.invoke(manager.requestAd, error.getErrorCode());
        }
    }
}
