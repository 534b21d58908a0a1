/*
 * Shows the VIP guide as a Compose tree inside a data-bound layout and closes itself when
 * VipEvents.vipState emits. The companion start() opens the page only when the billing response
 * code is 0. It also logs an event and passes the source page as the "page_from" extra. onCreate
 * reads that extra back into a PageTracker, which it shares through PurchaseAgent.
 */
package com.synerix.android.tiktok.ui.vip

import analytics.EventAgent
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import base.BaseActivity
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import databinding.ActivityVipGuidBinding
import dialog.BillingUnavailableDialog
import purchase.PurchaseAgent
import util.DialogUtils
import viewmodel.VipGuidViewModel
import vipstate.PageTracker
import vipstate.VipEvents

class VipGuidActivity : BaseActivity() {
    private val viewModel by viewModels<VipGuidViewModel>()

    lateinit var binding: ActivityVipGuidBinding
    lateinit var pageTracker: PageTracker
    lateinit var pageFrom: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_guid)
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()

        // A missing extra becomes an empty string, so the lateinit field is always set.
        pageFrom = intent.getStringExtra("page_from") ?: ""
        pageTracker = PageTracker(pageFrom)
        // Set before the Compose content is created, and it replaces any tracker that an earlier
        // page stored.
        PurchaseAgent.pageTracker = pageTracker

        // Any emission finishes the page, whatever its value.
        VipEvents.vipState.observe(this) {
            finish()
        }
        binding.composeView.setContent {
            CompositionLocalProvider(LocalVipGuidViewModel provides viewModel) {
                VipGuidScreen(this@VipGuidActivity)
            }
        }

        // Read once at creation: with three recommended products the event carries "3_type", and
        // an empty list gives "0_type".
        val typeCount = viewModel.billingBean.value.recommend.size
        val data = Bundle().apply {
            putString("type", "${typeCount}_type")
        }
        // Failures in App.get() or in logging are swallowed, so they cannot stop the page from
        // opening.
        runCatching {
            App.get()
            EventAgent.logEvent("show_vip_guid_page", data)
        }
    }

    companion object VipGuidStarter {

        fun start(context: FragmentActivity, pageFrom: String, vipGuidLauncher: ActivityResultLauncher<Intent>) {
            // A null code becomes -999, so an unknown billing state shows the dialog like any
            // other nonzero code.
            val responseCode = PurchaseAgent.billingManager.responseCode.value ?: -999
            if (responseCode != 0) {
                DialogUtils.showDialog(BillingUnavailableDialog(context))
                return
            }
            val bundle = Bundle().apply {
                putString("from", pageFrom)
            }
            EventAgent.logEvent("vip_show1", bundle)
            // Launch failures are swallowed, and by this point vip_show1 has already been logged.
            runCatching {
                val intent = Intent(context, VipGuidActivity::class.java)
                intent.putExtra("page_from", pageFrom)
                vipGuidLauncher.launch(intent)
            }
        }
    }
}
