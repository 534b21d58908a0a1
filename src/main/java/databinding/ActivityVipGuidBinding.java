/*
 * Holds the VIP guide screen's ComposeView, found by id in the inflated root, where Compose
 * content such as the paywall can be set.
 */
package databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_vip_guid.
 */
public class ActivityVipGuidBinding extends ViewDataBinding {
    public final ComposeView composeView;

    public ActivityVipGuidBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.composeView = root.findViewById(R.id.composeView);
    }
}
