/*
 * Bundles trim bar views that the caller has already found: the border, the thumbnail strip and
 * its container, the seek trimmer bar, the start and end time labels, and the center line. Unlike
 * the data bindings alongside it, this binding looks nothing up itself. The constructor only
 * stores what it is given, and getRoot returns the root passed in.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.synerix.android.tiktok.ui.view.SeekTrimmerBar;
import com.synerix.android.tiktok.ui.view.ThumbnailSequenceView;
import com.synerix.android.tiktok.ui.view.ToolTrimBorderView;

/**
 * Binding of layout_tool_video_trim_bar, a merge layout whose root is the trim bar itself.
 */
public final class TrimmerBarBinding implements ViewBinding {
    /**
     * The root is kept private and is exposed only through getRoot, which the ViewBinding
     * interface requires.
     */
    private final View root;
    public final ToolTrimBorderView borderView;
    public final ConstraintLayout clThumbnailSequence;
    public final SeekTrimmerBar seekTrimmerBar;
    public final TextView tvTrimEndPoint;
    public final TextView tvTrimStartPoint;
    public final View vCenterLine;
    public final ThumbnailSequenceView vThumbnailSequence;

    public TrimmerBarBinding(View root, ToolTrimBorderView borderView, ConstraintLayout clThumbnailSequence,
                             SeekTrimmerBar seekTrimmerBar, TextView tvTrimEndPoint, TextView tvTrimStartPoint,
                             View vCenterLine, ThumbnailSequenceView vThumbnailSequence) {
        this.root = root;
        this.borderView = borderView;
        this.clThumbnailSequence = clThumbnailSequence;
        this.seekTrimmerBar = seekTrimmerBar;
        this.tvTrimEndPoint = tvTrimEndPoint;
        this.tvTrimStartPoint = tvTrimStartPoint;
        this.vCenterLine = vCenterLine;
        this.vThumbnailSequence = vThumbnailSequence;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
