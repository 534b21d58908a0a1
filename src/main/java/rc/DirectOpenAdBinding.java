package rc;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import bindings.LayoutDirectOpenAdBinding;

/**
 * The binding the direct-ad mapper makes for layout_direct_open_ad.
 */
public final class DirectOpenAdBinding extends LayoutDirectOpenAdBinding {
    public DirectOpenAdBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
