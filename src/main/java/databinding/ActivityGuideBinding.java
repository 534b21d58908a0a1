/*
 * Holds the guide screen's start button, skip text and scroll view, each found once by id in the
 * inflated root.
 */
package databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * Binding of activity_guide: the start button, the skip text and the scrolling guide.
 */
public class ActivityGuideBinding extends ViewDataBinding {
    public final View btnStart;
    public final View tvSkip;
    public final ScrollView scrollGuide;

    public ActivityGuideBinding(DataBindingComponent component, View root) {
        // With a local field count of 0, ViewDataBinding tracks no observable fields for this
        // layout.
        super(component, root, 0);
        this.btnStart = root.findViewById(R.id.btnStart);
        this.tvSkip = root.findViewById(R.id.tvSkip);
        this.scrollGuide = root.findViewById(R.id.scrollGuide);
    }
}
