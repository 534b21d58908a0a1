package util

import android.annotation.SuppressLint
import android.provider.Settings
import com.synerix.android.tiktok.App

/** This device, as the developer panel shows it. */
object DeviceHelper {
    /** The device's Android id. */
    val deviceId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(App.get().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
