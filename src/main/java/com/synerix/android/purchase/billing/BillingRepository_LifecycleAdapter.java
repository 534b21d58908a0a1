package com.synerix.android.purchase.billing;

import lifecycle.MethodCallsLogger;

import repository.BillingRepository;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

public class BillingRepository_LifecycleAdapter implements GeneratedAdapter {
    public final BillingRepository repository;

    public BillingRepository_LifecycleAdapter(BillingRepository billingRepository) {
        this.repository = billingRepository;
    }

    @Override
    public final void callMethods(Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        // A null logger means every matching event is dispatched; a logger can veto a call, and it
        // keys on the method name so each method runs once per event.
        boolean hasLogger = methodCallsLogger != null;
        // Only the non-onAny pass dispatches, so create and destroy are not run twice for one
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || methodCallsLogger.approveCall("create")) {
                this.repository.create();
                return;
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("destroy"))) {
            this.repository.destroy();
        }
    }
}
