package bc;

import com.synerix.android.tiktok.ui.view.SeekTrimmerBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * While a thumb is dragged, seeks the preview to the thumb's place (a center-line move).
 */
public final class ThumbSeekCallback implements Function1<Double, Unit> {
    private final SeekTrimmerBar bar;

    public ThumbSeekCallback(SeekTrimmerBar bar) {
        this.bar = bar;
    }

    @Override
    public Unit invoke(Double progress) {
        // With no listener the progress is dropped; Unit is still returned, as Function1 requires.
        if (bar.getListener() != null) {
            bar.getListener().onCenterLineSeek(progress, 1);
        }
        return Unit.INSTANCE;
    }
}
