package vipstate

import androidx.lifecycle.MutableLiveData

/** VIP events of the app. */
object VipEvents {
    /** Emits true when a purchase makes the user VIP. */
    var vipState = MutableLiveData<Boolean>()
}
