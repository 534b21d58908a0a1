/*
 * Lists three rows whose positions map to the codes "buy", "terms" and "policy" sent to the
 * listener, plus a close button. It is shown through BaseDialog under its class's simple name, the
 * tag the companion's dismiss looks up.
 */
package discount

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import dialog.BaseDialog
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/** Offers VIP at a discount, with the terms and the privacy policy at hand. */
class DiscountDialog() : BaseDialog() {
    var listener: DialogListener? = null

    constructor(manager: FragmentManager) : this() {
        this.manager = manager
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept in the same order as items: tapping the second row, index 1, sends "terms".
        val codes = arrayOf("buy", "terms", "policy")
        val items = arrayOf(getString(R.string.discount_buy), getString(R.string.terms_of_use_tiktok), getString(R.string.privacy_policy_tiktok))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.discount_title)
            .setItems(items) { _, which -> listener?.onItemClick(codes[which]) }
            .setNegativeButton(R.string.vip_close) { _, _ -> listener?.onClose() }
            .create()
    }

    companion object {
        /**
         * Does nothing if no DiscountDialog is attached under that tag. Dismissal allows state
         * loss, so it can run after state is saved.
         */
        fun dismiss(manager: FragmentManager) {
            (manager.findFragmentByTag(DiscountDialog::class.java.simpleName) as? DiscountDialog)?.dismissAllowingStateLoss()
        }
    }
}
