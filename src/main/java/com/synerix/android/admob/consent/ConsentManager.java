/*
 * Wraps the User Messaging Platform consent APIs behind AdConsentManager as one shared instance
 * obtained through companion.getInstance. The constructor reads the current consent status and a
 * flag saved in the ad_sp preferences to decide whether ads may be requested, and canRequestAd
 * reports that cached flag. requestConsentInfo reports a consent_info_request event and asks UMP
 * to refresh the status, handing this manager to the success and failure listeners.
 * showConsentForm shows a stored form only while isReady holds. updateRequestAd refreshes the flag
 * from the live status and persists it, so a grant survives restarts.
 */
package com.synerix.android.admob.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.ads.sdk.admob.factory.AdmobAdFactory;
import app.ads.sdk.base.api.AdConsentManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import consentlisteners.CallbacksLogMessage;
import consentlisteners.FormDismissListener;
import consentlisteners.InfoUpdateFailureListener;
import consentlisteners.InfoUpdateSuccessListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import io.LazyLog;

import kotlin.jvm.internal.Lambda;

import a4.AdLog;

public final class ConsentManager implements AdConsentManager {
    public static final ConsentManager.Instance companion = new Instance();
    /**
     * Written only inside the synchronized block in Instance.getInstance. It is volatile, so the
     * unlocked first read sees either null or a fully built manager.
     */
    public static volatile ConsentManager instance;
    /**
     * Holds the ConsentRequestParameters.Builder that ConsentParamsFactory makes the first time
     * requestConsentInfo reads it; later calls reuse the same builder.
     */
    public final Lazy paramsBuilderLazy;
    public final Context context;
    public final ConsentInformation consentInformation;
    /**
     * Null until a form is stored here; while it is null, isReady is false and showConsentForm
     * shows nothing.
     */
    public ConsentForm consentForm;
    public boolean pending;
    /**
     * Starts true if an earlier run saved it, or if consent is not required or already obtained.
     * Once it is true, saveConsentState keeps it true across launches even if the status later
     * changes.
     */
    public boolean requestAd;
    public Function0<Unit> onSuccessCallback;
    public Function2<? super Boolean, ? super Integer, Unit> onErrorCallback;
    public Function0<Unit> onDismissCallback;

    public ConsentManager(Context context) {
        this.context = context;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
        this.paramsBuilderLazy = LazyKt.lazy(ConsentParamsFactory.INSTANCE);
        // Example: with no saved flag and status REQUIRED this is false; with status OBTAINED it
        // is true even if nothing was saved. Only the saved value and the current status are read
        // here; no network request is made.
        this.requestAd = context.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).getBoolean("consent_save_key", false) || this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED || this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
        final class LogInitStatus extends Lambda implements Function0 {
            public LogInitStatus() {
                super(0);
            }

            @Override
            public final Object invoke() {
                ConsentManager manager = ConsentManager.this;
                return "ConsentManager init getConsentStatus: " + manager.consentInformation.getConsentStatus()
                        + ", isRequestAd: " + manager.requestAd;
            }
        }
        // The message is handed over as a function that reads the status and flag when invoked,
        // not as a ready string.
        LazyLog.INSTANCE.log(new LogInitStatus());
    }

    /**
     * Logs an event with the error code to the debug log when debug lines are logged. It is forwarded
     * to AdEvents.reporter only when a reporter is registered. With no reporter, the event is just
     * dropped.
     */
    public final void logEvent(int errorCode, String event) {
        Context context = this.context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        // Nothing is logged or reported when no application context is available.
        if (context != null) {
            if (AdLog.isLoggable(Log.DEBUG)) {
                Log.d("EventAgent", "event=" + event + ", bundle=" + bundle);
            }
            Function2<String, Bundle, Unit> reporter = d1.AdEvents.reporter;
            if (reporter != null) {
                reporter.invoke(event, bundle);
            }
        }
    }

    public final void saveConsentState() {
        // apply writes asynchronously; the constructor reads this value back on the next launch.
        this.context.getSharedPreferences("ad_sp", Context.MODE_PRIVATE).edit().putBoolean("consent_save_key", this.requestAd).apply();
    }

    /**
     * Ads may be requested once consent is not required or obtained; once true, the flag stays
     * true. The answer is saved for the next launch.
     */
    public final void updateRequestAd() {
        int status = this.consentInformation.getConsentStatus();
        // Example: requestAd already true with status REQUIRED stays true; false with status
        // UNKNOWN stays false.
        this.requestAd = this.requestAd || status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED;
        saveConsentState();
    }

    @Override
    public final String getAdPlatform() {
        return AdmobAdFactory.PLATFORM;
    }

    @Override
    public final boolean canRequestAd() {
        // Returns the cached flag, not the live status, so a status change shows up here only
        // after updateRequestAd runs.
        return this.requestAd;
    }

    /**
     * A form can be shown only when consent is required and a form has already been loaded.
     * Either condition alone is not enough.
     */
    @Override
    public final boolean isReady() {
        return this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && this.consentForm != null;
    }

    @Override
    public final void showConsentForm(Activity activity) {
        final class LogShowStatus extends Lambda implements Function0 {
            public LogShowStatus() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "show: isReady: " + ConsentManager.this.isReady();
            }
        }
        LazyLog.INSTANCE.log(new LogShowStatus());
        // When not ready, this returns without reporting an event or showing anything.
        if (this.isReady()) {
            if (this.context != null) {
                if (AdLog.isLoggable(Log.DEBUG)) {
                    Log.d("EventAgent", "event=consent_form_show, bundle=null");
                }
                Function2<String, Bundle, Unit> reporter = d1.AdEvents.reporter;
                if (reporter != null) {
                    reporter.invoke("consent_form_show", null);
                }
            }


            // Read into a local and checked again, then shown over the given activity with a
            // FormDismissListener bound to this manager.
            ConsentForm form = this.consentForm;
            if (form != null) {
                form.show(activity, new FormDismissListener(this));
            }
        }
    }

    @Override
    public final void setCallbacks(Function0<Unit> onSuccess, Function2<? super Boolean, ? super Integer, Unit> onError, Function0<Unit> onDismiss) {
        LazyLog.INSTANCE.log(new CallbacksLogMessage(onSuccess));
        // Each call replaces all three callbacks, including with null. Only onSuccess is passed to
        // the log message.
        this.onSuccessCallback = onSuccess;
        this.onErrorCallback = onError;
        this.onDismissCallback = onDismiss;
    }

    @Override
    public final void requestConsentInfo(Activity activity) {
        LazyLog.INSTANCE.log(new RequestUpdateLog(activity));
        if (this.context != null) {
            if (AdLog.isLoggable(Log.DEBUG)) {
                Log.d("EventAgent", "event=consent_info_request, bundle=null");
            }
            Function2<String, Bundle, Unit> reporter = d1.AdEvents.reporter;
            if (reporter != null) {
                reporter.invoke("consent_info_request", null);
            }
        }

        // The same lazily created builder is reused, and each call builds a fresh parameters
        // object from it.
        ConsentRequestParameters.Builder builder = (ConsentRequestParameters.Builder) this.paramsBuilderLazy.getValue();
        ConsentRequestParameters params = builder.build();
        InfoUpdateSuccessListener onSuccess = new InfoUpdateSuccessListener(this);
        InfoUpdateFailureListener onError = new InfoUpdateFailureListener(this);
        // UMP answers asynchronously through one of the two listeners, and this method returns
        // right away.
        this.consentInformation.requestConsentInfoUpdate(activity, params, onSuccess, onError);
    }

    public static final class Instance {
        public Instance() {
        }

        /**
         * Double-checked creation: the unlocked read skips the lock once the instance exists, and
         * the second read inside the lock stops two threads from each building one. The context
         * from the first call wins, and later contexts are ignored.
         */
        public final ConsentManager getInstance(Context context) {
            ConsentManager result = ConsentManager.instance;
            if (result == null) {
                synchronized (this) {
                    result = ConsentManager.instance;
                    if (result == null) {
                        // The application context is stored, so the long-lived singleton keeps no
                        // reference to an activity that was passed in.
                        Context appContext = context.getApplicationContext();
                        result = new ConsentManager(appContext);
                        ConsentManager.instance = result;
                    }
                }
            }

            return result;
        }
    }
}
