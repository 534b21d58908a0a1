package com.synerix.android.tiktok.ui.view;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import k3.DragHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Drags the two thumbs of a SeekTrimmerBar: each stays within the bar and at least the least
 * distance from the other, and its place is reported as progress from 0 to 1.
 */
public final class ThumbController {
    private final SeekTrimmerBar parent;
    private final Function0<Integer> minDistance;
    private final Function1<Double, Unit> seek;
    public double leftProgress;
    public double rightProgress = 1.0;
    public Listener listener;
    public final DragHelper dragHelper;
    public DragHelper.OutDragCallback outDragCallback;

    public ThumbController(SeekTrimmerBar parent, Function0<Integer> minDistance, Function1<Double, Unit> seek,
                           Listener listener, Function0<Boolean> thumbTouched) {
        this.parent = parent;
        this.minDistance = minDistance;
        this.seek = seek;
        this.listener = listener;
        this.dragHelper = new DragHelper(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the two thumbs can be captured, and only while thumbTouched says a thumb
                // was hit.
                return thumbTouched.invoke() && (child == getLeftThumb() || child == getRightThumb());
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return clamp(child, left);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeping top unchanged limits every drag to the horizontal.
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // The helper starts a horizontal drag past the touch slop only while this range is
                // above zero.
                return getTotalRangeX();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                onMoved(changedView, false);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                onMoved(releasedChild, true);
            }
        });
    }

    public View getLeftThumb() {
        return parent.getVLeftThumb();
    }

    public View getRightThumb() {
        return parent.getVRightThumb();
    }

    /**
     * Where the right thumb's inner left lies when the thumb sits at the bar's end: the bar's
     * width less the thumb's part outside the range. The bar measures the right thumb from here.
     */
    public int getParentWidth() {
        // Example: a bar of 1000 px and a right thumb of 40 px with left padding 20 give 980.
        return parent.getWidth() - getRightThumb().getWidth() + getRightThumb().getPaddingLeft();
    }

    /** How far a thumb can travel: the bar's width less both thumbs. */
    public int getTotalRangeX() {
        // Example: a bar of 1000 px with two 40 px thumbs leaves 920 px of travel.
        return parent.getWidth() - getLeftThumb().getWidth() - getRightThumb().getWidth();
    }

    /** Keeps a dragged thumb inside the bar and the least distance away from the other. */
    private int clamp(View child, int left) {
        int min = minDistance.invoke();
        int wanted = left;
        if (child == getLeftThumb()) {
            // The left thumb's right edge stays min px short of the right thumb. Example: right
            // thumb at 600, width 40, min 100 gives max 460.
            int max = getRightThumb().getLeft() - child.getWidth() - min;
            // If the thumbs are already closer than min allows, max falls below 0 and the left
            // thumb stays at 0.
            left = Math.max(0, Math.min(left, max));
        } else {
            // The right thumb's left edge stays min px past the left thumb's right edge.
            int lowest = getLeftThumb().getRight() + min;
            // Where this floor exceeds the bar's end, the floor wins and the thumb may stick out
            // past the end.
            left = Math.max(lowest, Math.min(left, parent.getWidth() - child.getWidth()));
        }
        // Fired whenever any bound cut the drag short, on either side.
        if (left != wanted && outDragCallback != null) {
            outDragCallback.onOutDrag();
        }
        return left;
    }

    private void onMoved(View thumb, boolean released) {
        // At least 1, so before layout (width 0) the progress stays finite instead of becoming NaN
        // or infinite.
        int range = Math.max(1, getTotalRangeX());
        if (thumb == getLeftThumb()) {
            // Example: a left of 230 in a range of 920 gives 0.25.
            leftProgress = (double) thumb.getLeft() / range;
            listener.onLeftProgressChanged(leftProgress, released);
            // Playback seeks only while dragging. The release reports the final place but leaves
            // playback where the last move put it.
            if (!released) {
                seek.invoke(leftProgress);
            }
        } else {
            int rightOffset = parent.getRightMovedDistance();
            // Progress counts back from the end. Example: an offset of 92 in a range of 920 gives
            // 0.9.
            rightProgress = 1.0 - (double) rightOffset / range;
            listener.onRightProgressChanged(rightProgress, rightOffset, released);
            if (!released) {
                seek.invoke(rightProgress);
            }
        }
        // Sent after either thumb moves, with both ends as they now stand.
        listener.onTrimRangeChanged(leftProgress, rightProgress);
    }

    /**
     * Told of the thumbs' and the center line's moves.
     */
    public interface Listener {
        /** The right thumb moved to [progress], [offset] px in from the range's end. */
        void onRightProgressChanged(double progress, int offset, boolean released);

        /** The center line moved to [progress]; [state] is 0 down, 1 move, 2 up. */
        void onCenterLineSeek(double progress, int state);

        void onLeftProgressChanged(double progress, boolean released);

        void onTrimRangeChanged(double start, double end);
    }
}
