/*
 * Ties a LiveData of entitlement data to the host activity's lifecycle. On ON_CREATE it registers
 * its one EntitlementsObserver with observeForever. On ON_DESTROY it removes that observer,
 * unregisters itself from the activity's lifecycle and drops the activity reference. The activity
 * field is public; this code only reads it and clears it.
 */
package com.synerix.android.purchase.billing.issue;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.synerix.android.purchase.data.EntitlementsBean;

import billing.EntitlementsObserver;

import purchase.PurchaseAgent;

public final class PaymentIssueManager implements LifecycleObserver {
    public AppCompatActivity activity;
    public final SharedPreferences preferences;
    public final MutableLiveData<EntitlementsBean> entitlementsLiveData = new MutableLiveData<>();
    /**
     * Created once per manager, so the same instance is added in onCreate and removed in
     * onDestroy.
     */
    public final EntitlementsObserver entitlementsObserver = new EntitlementsObserver(this);

    public PaymentIssueManager(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        if (PurchaseAgent.debug) {
            Log.d("PurchaseAgent::", "[PaymentIssueManager]onCreate: ");
        }
        // observeForever ignores lifecycle state, so the observer keeps receiving values until
        // onDestroy removes it.
        this.entitlementsLiveData.observeForever(this.entitlementsObserver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        ComponentActivity componentActivity;
        Lifecycle lifecycle;
        if (PurchaseAgent.debug) {
            Log.d("PurchaseAgent::", "[PaymentIssueManager]onDestroy: ");
        }
        this.entitlementsLiveData.removeObserver(this.entitlementsObserver);
        // Skips unregistering when no activity was assigned or it has no lifecycle; the reference
        // is cleared either way.
        if (!((componentActivity = this.activity) == null || (lifecycle = componentActivity.getLifecycle()) == null)) {
            lifecycle.removeObserver(this);
        }
        this.activity = null;
    }
}
