package common

import vipstate.VipEvents

/** Whether the user is VIP: a purchase made them so in this process. */
object VipUtil {
    /**
     * An unset (null) state also counts as not VIP.
     */
    fun isVip(): Boolean = VipEvents.vipState.value == true
}
