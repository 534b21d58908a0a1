/*
 * Holds the browser screen's turnMiniCb and hasSavedCb views and its site text field, each found
 * once by id in the root.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_browser.
 */
public class BrowserBinding extends ViewDataBinding {
    public final View turnMiniCb;
    public final View hasSavedCb;
    public final EditText siteEt;

    /**
     * findViewById returns null for an id that is absent from the inflated layout, so each field
     * can be null.
     */
    public BrowserBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.turnMiniCb = root.findViewById(R.id.turnMiniCb);
        this.hasSavedCb = root.findViewById(R.id.hasSavedCb);
        this.siteEt = root.findViewById(R.id.siteEt);
    }
}
