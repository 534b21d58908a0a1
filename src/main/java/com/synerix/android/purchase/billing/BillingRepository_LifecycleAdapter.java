/*
 * Forwards lifecycle events to the held BillingRepository: ON_CREATE calls create(), ON_DESTROY
 * calls destroy(), and every other event does nothing. When a MethodCallsLogger is passed, each
 * call runs only if approveCall accepts its name, which keeps one method from running twice in a
 * single dispatch.
 */
package com.synerix.android.purchase.billing;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingRepository_LifecycleAdapter implements GeneratedAdapter {
    public final BillingRepository repository;

    public BillingRepository_LifecycleAdapter(BillingRepository billingRepository) {
        this.repository = billingRepository;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // The ON_ANY pass returns at once, since only specific events are handled.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || methodCallsLogger.approveCall("create", 1)) {
                this.repository.create();
                return;
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("destroy", 1))) {
            this.repository.destroy();
        }
    }
}
