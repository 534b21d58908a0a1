/*
 * Holds typed references to the views of the interstitial house-ad layout, found once by id from
 * the inflated root. Callers can then fill media, rating, icon, texts and the action and close
 * controls without further lookups. The class is abstract, leaving the data-binding hooks to a
 * subclass.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of layout_direct_init_ad, the interstitial house ad.
 */
public abstract class LayoutDirectInitAdBinding extends ViewDataBinding {
    public final View mediaContainer;
    public final AppCompatImageView ivMedia;
    public final VideoView videoView;
    public final TextView tvRate;
    /**
     * btnAction and ivClose are plain View, so any view class may carry these ids.
     */
    public final View btnAction;
    public final ShapeableImageView ivIcon;
    public final View contentArea;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvDesc;
    public final View ivClose;

    protected LayoutDirectInitAdBinding(DataBindingComponent component, View root) {
        // Zero local fields means the binding observes no variables for changes.
        super(component, root, 0);
        // findViewById gives null for an id absent from the layout, so a layout variant lacking a
        // view leaves its field null.
        this.mediaContainer = root.findViewById(R.id.mediaContainer);
        this.ivMedia = root.findViewById(R.id.ivMedia);
        this.videoView = root.findViewById(R.id.videoView);
        this.tvRate = root.findViewById(R.id.tvRate);
        this.btnAction = root.findViewById(R.id.btnAction);
        this.ivIcon = root.findViewById(R.id.ivIcon);
        this.contentArea = root.findViewById(R.id.contentArea);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvDesc = root.findViewById(R.id.tvDesc);
        this.ivClose = root.findViewById(R.id.ivClose);
    }
}
