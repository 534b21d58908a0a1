package config

import app.ads.sdk.admob.factory.AdmobAdFactory

/** The app's configuration. */
object AppConfig {
    /** The ad platform the app's ads come from. */
    @JvmField
    val adPlatform: Lazy<String> = lazy { AdmobAdFactory.PLATFORM }
}
