package p7

import android.app.Application
import androidx.lifecycle.MutableLiveData
import t7.DirectAdConfig

/** The house ads' config of the process; an emission of [refreshEvent] asks for it again. */
class DirectAdRepository private constructor() {
    val config = DirectAdConfig()
    val refreshEvent = MutableLiveData<Unit>()

    companion object {
        @Volatile
        private var instance: DirectAdRepository? = null

        @JvmStatic
        fun getInstance(application: Application): DirectAdRepository =
            instance ?: synchronized(this) { instance ?: DirectAdRepository().also { instance = it } }
    }
}
