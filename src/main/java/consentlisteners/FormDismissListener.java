/*
 * Runs when the consent form closes. It first refreshes the manager's ad-request flag, then logs
 * the outcome, then calls the manager's dismiss callback if one is set.
 */
package consentlisteners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.synerix.android.admob.consent.ConsentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * After the consent form closes: keeps whether ads may now be requested and reports the result.
 */
public final class FormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    private final ConsentManager manager;

    public FormDismissListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        // The flag is updated before the callback runs, so the callback sees the answer that
        // follows from the user's choice.
        manager.updateRequestAd();
        // A null error means the form closed without a failure, and it is logged with code 0.
        manager.logEvent(error == null ? 0 : error.getErrorCode(), "consent_form_dismiss");
        Function0<Unit> callback = manager.onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
