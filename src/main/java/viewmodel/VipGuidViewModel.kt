package viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.synerix.android.tiktok.ui.vip.VipFeatureBean
import com.synerix.android.tiktok.ui.vip.VipGuidBillingBean
import com.synerix.android.tiktok.ui.vip.VipRecommendBean
import com.synerix.android.tiktok.ui.vip.VipSkuWrapBean
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/**
 * State of the VIP page: the products on sale (in the order of the VIP config), the recommended
 * ones and the VIP features.
 */
class VipGuidViewModel : ViewModel() {
    val billingBean = mutableStateOf(VipGuidBillingBean().apply { recommend.addAll(RECOMMEND.map { VipRecommendBean(it, true) }) })

    val skus = mutableStateListOf<VipSkuWrapBean>()

    val features = listOf(
        VipFeatureBean(R.drawable.ic_vip_no_ads, R.string.vip_feature_no_ads),
        VipFeatureBean(R.drawable.ic_vip_hd, R.string.vip_feature_hd),
        VipFeatureBean(R.drawable.ic_vip_fast, R.string.vip_feature_fast)
    )

    private val skuObserver = Observer<Map<String, SkuDetails>> { details ->
        val recommended = billingBean.value.recommend.map { it.productId }
        val onSale = PRODUCTS.mapNotNull { details[it] }
        skus.clear()
        skus.addAll(onSale.map { VipSkuWrapBean(it, it.sku == recommended.firstOrNull(), showTypeValue = it.sku in recommended) })
    }

    init {
        BillingManager.billingRepository?.let {
            it.skuDetails.observeForever(skuObserver)
            it.querySkuDetails(PRODUCTS)
        }
    }

    fun select(sku: VipSkuWrapBean) {
        skus.forEach { it.isSelected = it === sku }
    }

    override fun onCleared() {
        BillingManager.billingRepository?.skuDetails?.removeObserver(skuObserver)
    }

    companion object {
        /** The VIP config: the products on sale and the recommended ones. */
        val PRODUCTS = listOf("no_ads_weekly230720", "no_ads_monthly230720", "no_ads_yearly230720", "no_ads_forever230720")
        val RECOMMEND = listOf("no_ads_yearly230720")
    }
}
