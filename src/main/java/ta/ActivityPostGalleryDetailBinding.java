package ta;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.synerix.android.tiktok.ui.view.GalleryTopBar;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_post_gallery_detail.
 */
public class ActivityPostGalleryDetailBinding extends ViewDataBinding {
    public final ViewPager2 vp;
    public final TextView tvIndex;
    public final TextView tvAuthor;
    public final TextView tvCaption;
    public final ImageView avatarView;
    public final View blockGalleryView;
    public final View btnDownload;
    public final View tvOk;
    public final GalleryTopBar topBar;

    public ActivityPostGalleryDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.vp = root.findViewById(R.id.vp);
        this.tvIndex = root.findViewById(R.id.tvIndex);
        this.tvAuthor = root.findViewById(R.id.tvAuthor);
        this.tvCaption = root.findViewById(R.id.tvCaption);
        this.avatarView = root.findViewById(R.id.avatarView);
        this.blockGalleryView = root.findViewById(R.id.blockGalleryView);
        this.btnDownload = root.findViewById(R.id.btnDownload);
        this.tvOk = root.findViewById(R.id.tvOk);
        this.topBar = root.findViewById(R.id.topBar);
    }
}
