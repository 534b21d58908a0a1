/*
 * Declares one platform's consent flow: its platform name, whether ads may be requested,
 * readiness, showing the form, a consent-info request, and success, error and dismiss callbacks.
 */
package app.ads.sdk.base.api;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The user-consent flow of one ad platform.
 */
public interface AdConsentManager {
    String getAdPlatform();

    boolean canRequestAd();

    boolean isReady();

    void showConsentForm(Activity activity);

    void setCallbacks(Function0<Unit> onSuccess, Function2<? super Boolean, ? super Integer, Unit> onError, Function0<Unit> onDismiss);

    void requestConsentInfo(Activity activity);
}
