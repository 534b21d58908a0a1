package bc;

import com.synerix.android.tiktok.ui.view.SeekTrimmerBar;

import kotlin.jvm.functions.Function0;

/**
 * Whether the touch going on started on a thumb, so the drag helper may take it.
 */
public final class ThumbTouchCallback implements Function0<Boolean> {
    private final SeekTrimmerBar bar;

    public ThumbTouchCallback(SeekTrimmerBar bar) {
        this.bar = bar;
    }

    @Override
    public Boolean invoke() {
        // Only touchTarget 0 lets the drag helper take the touch; any other value leaves it alone.
        return bar.touchTarget == 0;
    }
}
