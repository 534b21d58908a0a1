/*
 * Holds typed references to the views of the open house-ad layout, found once by id from the
 * inflated root. Beside media, rating and the ad's icon, title and description, it also holds a
 * second icon and a name text for the host, plus a click area, an install button and a close
 * control. The class is abstract, leaving the data-binding hooks to a subclass.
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
 * Binding of layout_direct_open_ad, the open house ad.
 */
public abstract class LayoutDirectOpenAdBinding extends ViewDataBinding {
    public final View mediaContainer;
    public final AppCompatImageView ivMedia;
    public final VideoView videoView;
    public final TextView tvRate;
    /**
     * clickArea, btnInstall and ivClose are plain View, so any view class may carry these ids.
     */
    public final View clickArea;
    public final ShapeableImageView ivIcon;
    public final ShapeableImageView ivHostIcon;
    public final View btnInstall;
    public final AppCompatTextView tvTitle;
    public final TextView tvHostName;
    public final AppCompatTextView tvDesc;
    public final View ivClose;

    protected LayoutDirectOpenAdBinding(DataBindingComponent component, View root) {
        // Zero local fields means the binding observes no variables for changes.
        super(component, root, 0);
        // findViewById gives null for an id absent from the layout, so a layout variant lacking a
        // view leaves its field null.
        this.mediaContainer = root.findViewById(R.id.mediaContainer);
        this.ivMedia = root.findViewById(R.id.ivMedia);
        this.videoView = root.findViewById(R.id.videoView);
        this.tvRate = root.findViewById(R.id.tvRate);
        this.clickArea = root.findViewById(R.id.clickArea);
        this.ivIcon = root.findViewById(R.id.ivIcon);
        this.ivHostIcon = root.findViewById(R.id.ivHostIcon);
        this.btnInstall = root.findViewById(R.id.btnInstall);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvHostName = root.findViewById(R.id.tvHostName);
        this.tvDesc = root.findViewById(R.id.tvDesc);
        this.ivClose = root.findViewById(R.id.ivClose);
    }
}
