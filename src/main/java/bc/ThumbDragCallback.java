package bc;

import com.synerix.android.tiktok.ui.view.SeekTrimmerBar;

import kotlin.jvm.functions.Function0;

/**
 * The least distance, in pixels, the bar keeps between its thumbs while one is dragged.
 */
public final class ThumbDragCallback implements Function0<Integer> {
    private final SeekTrimmerBar bar;

    public ThumbDragCallback(SeekTrimmerBar bar) {
        this.bar = bar;
    }

    @Override
    public Integer invoke() {
        // Read on every call, so a strategy changed on the bar applies at the next drag step.
        return bar.getThumbMinDistanceStrategy().invoke();
    }
}
