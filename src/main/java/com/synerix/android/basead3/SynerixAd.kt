/*
 * Holds process-wide ad state: an ad manager assigned elsewhere, an init flag, and a process
 * lifecycle observer that shows an app-open ad when the app comes back to the foreground. initAd
 * must run after adManager is assigned. It initializes the manager once and then registers the
 * observer. destroyAll tears down each ad type that AdTypePredicate accepts, drops the manager and
 * unregisters the observer, so initialization can run again.
 */
package com.synerix.android.basead3

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.synerix.android.appcontext.AppContextHolder
import e7.AdManager
import e7.AdTypePredicate
import kotlinx.coroutines.cancel
import v9.AdSdk
import x6.AdPresenter
import x6.AdType
import y6.AppOpenAd2
import java.util.Objects

object SynerixAd {

    @JvmField
    val lifecycleObserver = object : LifecycleObserver {
        // Runs on each ON_START of the process lifecycle; nothing happens unless AppContextHolder
        // still holds a live current activity.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            getCurrentActivity()?.let {
                val appOpenSlot =
                    adManager?.appOpenLoader()?.currentAd as AppOpenAd2?
                // an app-open ad already on screen is left alone
                if (appOpenSlot?.isShowing() == true) {
                    return
                }
                // Only an ad that the manager returns as an AppOpenAd2 is shown; the safe cast
                // turns a null or any other type into a skip.
                val appOpenAd = adManager?.getAd(AdType.AppOpen) as? AppOpenAd2
                if (appOpenAd != null) {
                    AdPresenter.show(appOpenAd)
                }
            }
        }
    }

    @JvmField
    var adManager: AdManager? = null

    @JvmField
    var initialized: Boolean = false

    /**
     * Calls after a successful init return at once. If adManager is null, checkNotNull throws
     * IllegalStateException before the flag is set, so a later call can retry.
     */
    suspend fun initAd(config: AdSdk.Config) {
        if (initialized) {
            return
        }
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            // evaluated only; the value is not used
            Objects.toString(Thread.currentThread())
        }
        checkNotNull(adManager) { "Call setPlatform first!" }.initialize(config)
        // The observer is added only after initialize returns, so foreground shows never ask an
        // uninitialized manager for an ad.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        initialized = true
    }

    @JvmStatic
    fun destroyAll() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            // evaluated only; the value is not used
            Objects.toString(Thread.currentThread())
        }
        adManager?.apply {
            if (AdTypePredicate.INSTANCE(AdType.Banner)) {
                // References whose banner was already collected give null and are skipped; a live
                // banner has its coroutine scope cancelled before destroy, and its listener is
                // dropped.
                bannerAdRefs.forEach {
                    it.get()?.apply {
                        scope.cancel()
                        destroy()
                        listener = null
                    }
                }
                bannerAdRefs.clear()
            }

            if (AdTypePredicate.INSTANCE(AdType.Native)) {
                // Only each entry's value reference is destroyed, then the whole map is emptied.
                nativeAdRefs.forEach { it.value.get()?.destroy() }
                nativeAdRefs.clear()
            }

            if (AdTypePredicate.INSTANCE(AdType.AppOpen)) {
                appOpenLoader()?.destroy()
            }
            if (AdTypePredicate.INSTANCE(AdType.Reward)) {
                rewardLoader()?.destroy()
            }
            if (AdTypePredicate.INSTANCE(AdType.Interstitial)) {
                interstitialLoader()?.destroy()
            }
        }
        // initialized is cleared, so a later initAd after setPlatform sets up the new manager.
        adManager = null
        initialized = false
        // Without this removal, ON_START would keep firing against a null manager; initAd adds the
        // observer back.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }

    @JvmStatic
    fun getCurrentActivity() = AppContextHolder.activityRef?.get() as Activity?
}
