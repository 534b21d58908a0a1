/*
 * Draws the VIP purchase page in Compose. It shows a close link, a title, the feature rows, one
 * card per product and a continue button, all read from the VipGuidViewModel supplied through
 * LocalVipGuidViewModel. Tapping a card passes that item to the view model's select. The button
 * starts a billing flow for the first item marked selected. The host must provide the view model
 * through the composition local before this screen is composed.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import billing.BillingManager
import com.synerix.android.tiktok.R
import viewmodel.VipGuidViewModel

/**
 * This composition local has no default: reading it with no provider above throws an
 * IllegalStateException carrying this message.
 */
val LocalVipGuidViewModel = staticCompositionLocalOf<VipGuidViewModel> { error("No VipGuidViewModel provided") }

/**
 * Gold is the accent for the title, the selected card's border and the best-value label.
 */
private val Gold = Color(0xFFFFC94D)

/** The VIP paywall: the features, the products on sale and the button that buys the chosen one. */
@Composable
fun VipGuidScreen(activity: FragmentActivity) {
    val viewModel = LocalVipGuidViewModel.current
    Column(
        Modifier.fillMaxSize().background(Color(0xFF15151F)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Close finishes the host activity as a whole, not just this screen's content.
        Text(stringResource(R.string.vip_close), color = Color.White, modifier = Modifier.align(Alignment.End).clickable { activity.finish() })
        Text(stringResource(R.string.vip_title), color = Gold, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        viewModel.features.forEach { feature ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(feature.icon), contentDescription = null, modifier = Modifier.size(28.dp))
                Text(stringResource(feature.content), color = Color.White, modifier = Modifier.padding(start = 12.dp))
            }
        }
        // With no products a notice takes the cards' place. The button below then stays disabled,
        // since no item can be selected.
        if (viewModel.skus.isEmpty()) {
            Text(stringResource(R.string.vip_no_products), color = Color.LightGray)
        }
        // Which card looks selected depends only on each item's isSelected flag. The tap itself
        // only forwards the item to the view model.
        viewModel.skus.forEach { item -> SkuItem(item) { viewModel.select(item) } }
        Spacer(Modifier.weight(1f))
        // If more than one item is marked selected, the first in list order is the one bought.
        val chosen = viewModel.skus.firstOrNull { it.isSelected }
        // The button is disabled while nothing is selected. When billingRepository is null, a tap
        // does nothing.
        Button(
            onClick = { chosen?.let { BillingManager.billingRepository?.launchBillingFlow(activity, it.sku) } },
            enabled = chosen != null,
            modifier = Modifier.fillMaxWidth()
        ) { Text(stringResource(R.string.vip_continue)) }
    }
}

@Composable
private fun SkuItem(item: VipSkuWrapBean, onClick: () -> Unit) {
    // The border is gold when the item is selected and gray otherwise. The padding comes after
    // clickable, so a tap anywhere inside the border counts, padding included.
    Row(
        Modifier.fillMaxWidth()
            .border(2.dp, if (item.isSelected) Gold else Color.Gray, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(item.sku.title, color = Color.White, fontWeight = FontWeight.Bold)
            // Two optional lines follow the title: equalsValue's placeholderContent when it is
            // present, and the best-value label when showTypeValue is true.
            item.equalsValue?.let { Text(it.placeholderContent, color = Color.LightGray, fontSize = 12.sp) }
            if (item.showTypeValue) Text(stringResource(R.string.vip_best_value), color = Gold, fontSize = 12.sp)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(item.sku.price, color = Color.White, fontWeight = FontWeight.Bold)
            // When fakeOriginPrice is present, it is drawn struck through under the real price.
            item.fakeOriginPrice?.let { Text(it, color = Color.Gray, fontSize = 12.sp, textDecoration = TextDecoration.LineThrough) }
        }
    }
}
