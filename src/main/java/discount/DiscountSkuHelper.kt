package discount

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * Registers, on the screen that offers VIP, the launcher the VIP page is opened through.
 * Must be made before the screen is started.
 */
class DiscountSkuHelper(activity: FragmentActivity) {
    /**
     * Registering after the activity has started throws. The result callback is empty, so whatever
     * the VIP page returns is ignored.
     */
    @JvmField
    val vipGuidLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
}
