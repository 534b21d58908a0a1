package r7

import admanager.DirectAdManager
import android.app.Application
import directad.DirectAds
import g7.DirectAdCenter
import p7.DirectAdRepository

/** Makes the house ads' manager and hands it to the network ads as their fallback. */
object DirectAdModule {
    fun initialize(application: Application) {
        val manager = DirectAdManager(DirectAdRepository.getInstance(application))
        DirectAds.manager = manager
        DirectAdCenter.fallbackAd = manager
    }
}
