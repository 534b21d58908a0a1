/*
 * Holds the storage permission screen's policy text and its close and grant buttons, each found
 * once by id in the root. It also holds the view model the screen assigns.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;
import viewmodel.StoragePermissionViewModel;

/**
 * Binding of activity_storage_permission_tiktok, with its view model.
 */
public class ActivityStoragePermissionTiktokBinding extends ViewDataBinding {
    public final TextView policyText;
    public final View closeButton;
    public final View grantButton;
    public StoragePermissionViewModel viewModel;

    public ActivityStoragePermissionTiktokBinding(DataBindingComponent component, View root) {
        // With a local field count of 0, ViewDataBinding tracks no observable fields for this
        // layout.
        super(component, root, 0);
        this.policyText = root.findViewById(R.id.policyText);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.grantButton = root.findViewById(R.id.grantButton);
    }

    /**
     * Only stores the view model; nothing in the views is updated or observed from it here.
     */
    public void setViewModel(StoragePermissionViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
