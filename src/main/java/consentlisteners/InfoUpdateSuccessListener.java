package consentlisteners;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.synerix.android.admob.consent.ConsentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * After the consent information is updated: keeps whether ads may be requested and, when consent
 * is required, loads the form so that it can be shown.
 */
public final class InfoUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final ConsentManager manager;

    public InfoUpdateSuccessListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        manager.updateRequestAd();
        // The form is only loaded here, not shown; it is kept in consentForm. A load failure is
        // only logged.
        if (manager.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            UserMessagingPlatform.loadConsentForm(manager.context,
                    form -> manager.consentForm = form,
                    error -> manager.logEvent(error.getErrorCode(), "consent_form_load_fail"));
        }
        // Runs at once, usually before the form load finishes, so consentForm may still be unset
        // here.
        Function0<Unit> callback = manager.onSuccessCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
