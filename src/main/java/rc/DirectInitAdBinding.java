package rc;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import bindings.LayoutDirectInitAdBinding;

/**
 * The binding the direct-ad mapper makes for layout_direct_init_ad.
 */
public final class DirectInitAdBinding extends LayoutDirectInitAdBinding {
    public DirectInitAdBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
