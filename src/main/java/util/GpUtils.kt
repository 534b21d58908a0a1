package util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Google Play services on the device, as a report line. */
object GpUtils {
    fun checkGpServerInfo(context: Context): String {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        return if (code == ConnectionResult.SUCCESS) "available" else "unavailable($code)"
    }
}
