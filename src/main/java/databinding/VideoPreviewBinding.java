/*
 * Holds the video preview screen's player view and its play, close, repost, save-to-album and
 * share controls, each found once by id in the inflated root.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.tiktok.ui.view.PlayerPreviewView;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_video_preview.
 */
public class VideoPreviewBinding extends ViewDataBinding {
    public final PlayerPreviewView previewView;
    public final View ivPlay;
    public final View ivClose;
    public final View tvRepostIns;
    public final View tvSaveToAlbum;
    public final View tvShare;

    public VideoPreviewBinding(DataBindingComponent component, View root) {
        // With a local field count of 0, ViewDataBinding tracks no observable fields for this
        // layout.
        super(component, root, 0);
        this.previewView = root.findViewById(R.id.previewView);
        this.ivPlay = root.findViewById(R.id.ivPlay);
        this.ivClose = root.findViewById(R.id.ivClose);
        this.tvRepostIns = root.findViewById(R.id.tvRepostIns);
        this.tvSaveToAlbum = root.findViewById(R.id.tvSaveToAlbum);
        this.tvShare = root.findViewById(R.id.tvShare);
    }
}
