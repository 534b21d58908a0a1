/*
 * Relays the owner's lifecycle to the held PaymentIssueManager, calling onCreate() on ON_CREATE
 * and onDestroy() on ON_DESTROY, and ignoring every other event.
 */
package com.synerix.android.purchase.billing.issue;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PaymentIssueManager_LifecycleAdapter implements GeneratedAdapter {
    public final PaymentIssueManager paymentIssueManager;

    public PaymentIssueManager_LifecycleAdapter(PaymentIssueManager paymentIssueManager) {
        this.paymentIssueManager = paymentIssueManager;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger every matching event calls through; with one, approveCall under the
            // name "onCreate" and call type 1 gates it, so a repeat in the same dispatch is
            // skipped.
            if (!hasLogger || methodCallsLogger.approveCall("onCreate", 1)) {
                this.paymentIssueManager.onCreate();
                return;
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("onDestroy", 1))) {
            this.paymentIssueManager.onDestroy();
        }
    }
}
