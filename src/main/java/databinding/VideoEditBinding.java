/*
 * Holds the video edit screen's views, found by id, together with its view model. Setting the view
 * model also ties the play control's icon to the view model's isPlaying LiveData. The lifecycle
 * owner must therefore be set on the binding first; otherwise no observer is added and the icon
 * never changes.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.tiktok.ui.view.PlayerPreviewView;
import com.synerix.android.tiktok.ui.view.VideoTrimmerBar2;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;
import viewmodels.VideoEditViewModel;

/**
 * Binding of activity_video_edit, with its view model.
 */
public class VideoEditBinding extends ViewDataBinding {
    public final VideoTrimmerBar2 trimmerBar;
    public final PlayerPreviewView previewView;
    public final View ivBack;
    public final ImageView ivMediaAction;
    public final View ivVideoReport;
    public final View tvDone;
    private VideoEditViewModel viewModel;

    public VideoEditBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.trimmerBar = root.findViewById(R.id.trimmerBar);
        this.previewView = root.findViewById(R.id.previewView);
        this.ivBack = root.findViewById(R.id.ivBack);
        this.ivMediaAction = root.findViewById(R.id.ivMediaAction);
        this.ivVideoReport = root.findViewById(R.id.ivVideoReport);
        this.tvDone = root.findViewById(R.id.tvDone);
    }

    public VideoEditViewModel getViewModel() {
        return viewModel;
    }

    /** The play control then shows pause while the video plays, as the layout's binding would. */
    public void setViewModel(VideoEditViewModel viewModel) {
        this.viewModel = viewModel;
        // A null view model only clears the field. Each call with a view model while an owner is
        // set adds one more observer.
        if (viewModel != null && getLifecycleOwner() != null) {
            // A true value shows the pause icon; false or null shows play.
            viewModel.isPlaying().observe(getLifecycleOwner(), playing ->
                    ivMediaAction.setImageResource(Boolean.TRUE.equals(playing) ? R.drawable.ic_pause : R.drawable.ic_play));
        }
    }
}
