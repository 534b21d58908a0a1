/*
 * Registers as a lifecycle observer for pause, resume and destroy events, but each handler has an
 * empty body, so observing it changes nothing.
 */
package com.synerix.android.baseadmob.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifecycleConsent : LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

    }


}
