package com.synerix.android.admob.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.r0_2;

import com.google.android.gms.internal.consent_sdk.zzl;

import consent.ConsentController;

import consentcallbacks.DismissCallback;
import consentcallbacks.ErrorCallback;
import consentcallbacks.SuccessCallback;

import consentlisteners.CallbacksLogMessage;
import consentlisteners.FormDismissListener;
import consentlisteners.InfoUpdateFailureListener;
import consentlisteners.InfoUpdateSuccessListener;

import consentsdk.ConsentFormHandle;
import consentsdk.ConsentPlatform;
import consentsdk.ConsentRequestParams;

import core.LazyValue;
import core.Unit;

import events.EventHub;

import functions.BiCallback;
import functions.ThumbDistanceStrategy;

import io.LazyLog;

import lambdas.LambdaBase;

import logconfig.LogConfig;

/**
 * Consent controller that tracks whether ads may be requested and owns the consent form, with
 * callbacks set through setCallbacks. Obtain it through companion.getInstance so that one instance
 * is shared.
 */
public final class ConsentManager implements ConsentController {
    public static final ConsentManager.Instance companion = new Instance();
    /**
     * Written only inside the synchronized block in Instance.getInstance. It is not volatile, so
     * the unlocked first read may still see null and fall through to the lock.
     */
    public static ConsentManager instance;
    /**
     * The request-params builder is created on first use in requestConsentInfo and is then reused
     * by every later request.
     */
    public final LazyValue paramsBuilderLazy;
    public final Context context;
    public final zzl consentInformation;
    public ConsentFormHandle consentForm;
    /**
     * Neither flag is cleared by the code in this class.
     */
    public boolean pending;
    /**
     * Starts true if an earlier run saved it, or if the current consent status is 1 or 3. Once it
     * is true, saveConsentState keeps it true across launches even if the status later changes.
     */
    public boolean requestAd;
    public ThumbDistanceStrategy<Unit> onSuccessCallback;
    public BiCallback<? super Boolean, ? super Integer, Unit> onErrorCallback;
    public ThumbDistanceStrategy<Unit> onDismissCallback;

    public ConsentManager(Context context) {
        this.context = context;
        // Consent information is looked up with the application context, so it is not tied to the
        // lifetime of an activity.
        this.consentInformation = ConsentPlatform.getConsentInformation(context.getApplicationContext());
        this.paramsBuilderLazy = r0_2.w(ConsentParamsFactory.INSTANCE);
        this.requestAd = context.getSharedPreferences("ad_sp", 0).getBoolean("consent_save_key", false) || this.consentInformation.getConsentStatus() == 1 || this.consentInformation.getConsentStatus() == 3;
        final class LogInitStatus extends LambdaBase implements ThumbDistanceStrategy {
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
        // The message is built lazily, so the status is read only if LazyLog decides to log it.
        LazyLog.INSTANCE.log(new LogInitStatus());
    }

    /**
     * Logs an event with the error code to the debug log when level 3 is loggable. It is forwarded
     * to EventHub.reporter only when a reporter is registered. With no reporter, the event is just
     * dropped.
     */
    public final void logEvent(int errorCode, String event) {
        Context context = this.context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        Unit unit = Unit.INSTANCE;
        // getApplicationContext on a real Context is never expected to be null. This check only
        // guards the logging and reporting.
        if (context != null) {
            if (LogConfig.isLoggable(3)) {
                Log.d("EventAgent", "event=" + event + ", bundle=" + bundle);
            }
            BiCallback reporter = EventHub.reporter;
            if (reporter != null) {
                reporter.invoke(event, bundle);
            }
        }
    }

    /**
     * Saves the current requestAd value so that the next constructor call can start from it. The
     * write uses apply, so it is asynchronous and its result is not awaited.
     */
    public final void saveConsentState() {
        this.context.getSharedPreferences("ad_sp", 0).edit().putBoolean("consent_save_key", this.requestAd).apply();
    }

    @Override
    public final boolean canRequestAd() {
        return this.requestAd;
    }

    /**
     * A form can be shown only when the consent status is 2 and a form has already been loaded.
     * Either condition alone is not enough.
     */
    @Override
    public final boolean isReady() {
        return this.consentInformation.getConsentStatus() == 2 && this.consentForm != null;
    }

    @Override
    public final void showConsentForm(Activity activity) {
        final class LogShowStatus extends LambdaBase implements ThumbDistanceStrategy {
            public LogShowStatus() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return "show: isReady: " + ConsentManager.this.isReady();
            }
        }
        LazyLog.INSTANCE.log(new LogShowStatus());
        // isReady already checks that consentForm is non-null. The local re-check below protects
        // against the field being cleared in between.
        if (this.isReady()) {
            if (this.context != null) {
                if (LogConfig.isLoggable(3)) {
                    Log.d("EventAgent", "event=consent_form_show, bundle=null");
                }
                BiCallback reporter = EventHub.reporter;
                if (reporter != null) {
                    reporter.invoke("consent_form_show", (Bundle) null);
                }
            }


            ConsentFormHandle form = this.consentForm;
            if (form != null) {
                form.show(activity, new FormDismissListener(this));
            }
        }
    }

    @Override
    public final void setCallbacks(SuccessCallback onSuccess, ErrorCallback onError, DismissCallback onDismiss) {
        LazyLog.INSTANCE.log(new CallbacksLogMessage(onSuccess));
        this.onSuccessCallback = onSuccess;
        this.onErrorCallback = onError;
        this.onDismissCallback = onDismiss;
    }

    @Override
    public final void requestConsentInfo(Activity activity) {
        LazyLog.INSTANCE.log(new RequestUpdateLog(activity));
        if (this.context != null) {
            if (LogConfig.isLoggable(3)) {
                Log.d("EventAgent", "event=consent_info_request, bundle=null");
            }
            BiCallback reporter = EventHub.reporter;
            if (reporter != null) {
                reporter.invoke("consent_info_request", (Bundle) null);
            }
        }

        ConsentRequestParams.Builder builder = (ConsentRequestParams.Builder) this.paramsBuilderLazy.getValue();
        // A new params object is built from the shared lazy builder on each call.
        ConsentRequestParams params = new ConsentRequestParams(builder);
        InfoUpdateSuccessListener onSuccess = new InfoUpdateSuccessListener(this);
        InfoUpdateFailureListener onError = new InfoUpdateFailureListener(this);
        this.consentInformation.requestConsentInfoUpdate(activity, params, onSuccess, onError);
    }

    public static final class Instance {
        public Instance() {
        }

        /**
         * Double-checked creation: the second read inside the lock stops two threads from each
         * creating an instance. The application context is stored, never the caller's context, so
         * an activity passed in is not retained.
         */
        public final ConsentManager getInstance(Context context) {
            ConsentManager result = ConsentManager.instance;
            if (result == null) {
                synchronized (this) {
                    result = ConsentManager.instance;
                    if (result == null) {
                        Context appContext = context.getApplicationContext();
                        ConsentManager created = new ConsentManager(appContext);
                        result = created;
                        ConsentManager.instance = created;
                    }
                }
            }

            return result;
        }
    }
}
