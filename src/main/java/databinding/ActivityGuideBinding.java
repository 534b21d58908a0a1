package databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_guide: {@code x} the start button, {@code v} the skip text, {@code w} the
 * scrolling guide.
 */
public class ActivityGuideBinding extends ViewDataBinding {
    public final View x;
    public final View v;
    public final ScrollView w;

    public ActivityGuideBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.x = root.findViewById(R.id.btnStart);
        this.v = root.findViewById(R.id.tvSkip);
        this.w = root.findViewById(R.id.scrollGuide);
    }
}
