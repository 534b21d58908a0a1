/*
 * Hosts a left and a right thumb view in a ConstraintLayout and turns touches into thumb drags or
 * center-line seeks. Thumb drags go through the ThumbController's drag helper, and this view,
 * passed to the controller at construction, forwards each Listener event to the external listener
 * when one is set. Each down gesture is classified as a thumb, the center line or nothing, and
 * that choice holds until up or cancel. A pending trim start and end are reapplied to the thumb
 * positions after each layout pass.
 */
package com.synerix.android.tiktok.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bc.CenterLineTouchMode;
import bc.DefaultStrategyHolder;
import bc.ThumbDragCallback;
import bc.ThumbSeekCallback;
import bc.ThumbTouchCallback;

import hc.ViewUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import k3.DragHelper.OutDragCallback;

import androidx.core.math.MathUtils;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

import kotlin.Unit;

public final class SeekTrimmerBar extends ConstraintLayout implements ThumbController.Listener {
    public View vLeftThumb;
    public View vRightThumb;
    /**
     * External receiver of progress and seek events; each Listener override drops its event while
     * this is null.
     */
    public ThumbController.Listener listener;
    // -1: nothing touched, 0: a thumb is touched, 1: the center line is touched
    public int touchTarget;
    public Function0<Integer> thumbMinDistanceStrategy;
    public final ThumbController thumbController;
    /**
     * Receives true when a down lands on a thumb or the center line, and false when that same
     * gesture ends with up or cancel; downs that hit nothing trigger neither call.
     */
    public Function1<? super Boolean, Unit> downOrUpCallback;
    /**
     * Fractions of the controller's total range; both start at 0, and onLayout applies the pair
     * only once end exceeds start.
     */
    public double pendingTrimStartProgress;
    public double pendingTrimEndProgress;
    /**
     * In selectedRange mode, center-line touches count only between the thumbs' inner edges and
     * seek x is clamped there; in allRange mode any x off the thumbs counts and is used unclamped.
     */
    public CenterLineTouchMode centerLineTouchMode;

    /**
     * The controller is built before the thumb layout is inflated, and the thumb fields are bound
     * only in onFinishInflate, so the thumb getters throw until then.
     */
    public SeekTrimmerBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.touchTarget = -1;
        this.thumbMinDistanceStrategy = DefaultStrategyHolder.INSTANCE;
        this.centerLineTouchMode = CenterLineTouchMode.selectedRange;
        this.thumbController = new ThumbController(this, new ThumbDragCallback(this), new ThumbSeekCallback(this), this, new ThumbTouchCallback(this));
        View.inflate(getContext(), R.layout.layout_seek_trimmer_bar, this);
    }

    @Override // com.synerix.android.tiktok.ui.view.ThumbController.Listener
    public void onRightProgressChanged(double progress, int offset, boolean released) {
        ThumbController.Listener listener = this.listener;
        if (listener != null) {
            listener.onRightProgressChanged(progress, offset, released);
        }
    }

    @Override // com.synerix.android.tiktok.ui.view.ThumbController.Listener
    public void onCenterLineSeek(double progress, int state) {
        ThumbController.Listener listener = this.listener;
        if (listener != null) {
            listener.onCenterLineSeek(progress, state);
        }
    }

    @Override // com.synerix.android.tiktok.ui.view.ThumbController.Listener
    public void onLeftProgressChanged(double progress, boolean released) {
        ThumbController.Listener listener = this.listener;
        if (listener != null) {
            listener.onLeftProgressChanged(progress, released);
        }
    }

    /**
     * Records the range after forwarding it, so the next layout pass puts the thumbs back at this
     * range instead of where the constraints place them.
     */
    @Override // com.synerix.android.tiktok.ui.view.ThumbController.Listener
    public void onTrimRangeChanged(double start, double end) {
        ThumbController.Listener listener = this.listener;
        if (listener != null) {
            listener.onTrimRangeChanged(start, end);
        }
        this.pendingTrimStartProgress = start;
        this.pendingTrimEndProgress = end;
    }

    public final CenterLineTouchMode getCenterLineTouchMode() {
        return this.centerLineTouchMode;
    }

    /**
     * Inner edge of the left thumb: for a thumb spanning 0 to 40 with right padding 8 this gives
     * 32. Together with getContentRight it bounds the span used for center-line touches and seek
     * clamping.
     */
    public final int getContentLeft() {
        View vLeftThumb = getVLeftThumb();
        return vLeftThumb.getRight() - vLeftThumb.getPaddingRight();
    }

    public final int getContentRight() {
        return ViewUtils.getInnerLeft(getVRightThumb());
    }

    public final Function1<Boolean, Unit> getDownOrUpCallback() {
        return (Function1<Boolean, Unit>) this.downOrUpCallback;
    }

    public final int getLeftMovedDistance() {
        return this.thumbController.getLeftThumb().getLeft();
    }

    public final double getLeftProgress() {
        return this.thumbController.leftProgress;
    }

    public final ThumbController.Listener getListener() {
        return this.listener;
    }

    public final double getPendingTrimEndProgress() {
        return this.pendingTrimEndProgress;
    }

    public final double getPendingTrimStartProgress() {
        return this.pendingTrimStartProgress;
    }

    /**
     * The x that maps to progress 0, used as the origin in getTouchProgress.
     */
    public final int getProgressStartX() {
        ThumbController thumbController = this.thumbController;
        return thumbController.getLeftThumb().getWidth() - thumbController.getLeftThumb().getPaddingEnd();
    }

    public final int getProgressTotalRangeX() {
        return this.thumbController.getTotalRangeX();
    }

    public final int getRightMovedDistance() {
        ThumbController thumbController = this.thumbController;
        return thumbController.getParentWidth() - ViewUtils.getInnerLeft(thumbController.getRightThumb());
    }

    public final double getRightProgress() {
        return this.thumbController.rightProgress;
    }

    public final Function0<Integer> getThumbMinDistanceStrategy() {
        return this.thumbMinDistanceStrategy;
    }

    public final View getVLeftThumb() {
        View view = this.vLeftThumb;
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("lateinit property vLeftThumb has not been initialized");
    }

    public final View getVRightThumb() {
        View view = this.vRightThumb;
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("lateinit property vRightThumb has not been initialized");
    }

    /**
     * Both ids must exist in the inflated layout; otherwise findViewById yields null and the thumb
     * getters later throw.
     */
    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.ViewGroup, android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        setVLeftThumb(findViewById(R.id.ivLeftThumb));
        setVRightThumb(findViewById(R.id.ivRightThumb));
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        ThumbController thumbController = this.thumbController;
        // Up and cancel end any drag in progress and never intercept; every other action goes to
        // the drag helper's own intercept decision.
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return thumbController.dragHelper.shouldInterceptTouchEvent(motionEvent);
        }
        thumbController.dragHelper.cancel();
        return false;
    }

    /**
     * The layout pass puts each thumb back at its constrained position, dropping earlier
     * offsetLeftAndRight shifts, so the pending range is reapplied after super.onLayout on every
     * pass.
     */
    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        double endProgress = this.pendingTrimEndProgress;
        double startProgress = this.pendingTrimStartProgress;
        if (endProgress > startProgress) {
            ThumbController thumbController = this.thumbController;
            View leftThumb = thumbController.getLeftThumb();
            // With a total range of 600 and start 0.25, leftX is 150 and the thumb shifts by 150
            // minus its current left; the cast truncates toward zero.
            int leftX = (int) (thumbController.getTotalRangeX() * startProgress);
            leftThumb.offsetLeftAndRight(leftX - leftThumb.getLeft());
            thumbController.leftProgress = startProgress;
            // These updates are reported with released false.
            thumbController.listener.onLeftProgressChanged(startProgress, false);
            // With end 0.75 and range 600 the offset is 150; for a parent width of 800 and
            // right-thumb left padding 10, rightX is 800 - 150 - 10 = 640, and the same offset
            // goes to onRightProgressChanged.
            int rightOffset = (int) ((1 - endProgress) * thumbController.getTotalRangeX());
            int rightX = (thumbController.getParentWidth() - rightOffset) - thumbController.getRightThumb().getPaddingLeft();
            View rightThumb = thumbController.getRightThumb();
            rightThumb.offsetLeftAndRight(rightX - rightThumb.getLeft());
            thumbController.rightProgress = endProgress;
            thumbController.listener.onRightProgressChanged(endProgress, rightOffset, false);
        }
    }

    /**
     * Returns true for every non-null event, so the rest of the gesture keeps arriving even when
     * the down hit nothing.
     */
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Function1<? super Boolean, Unit> valueCallback;
        if (motionEvent == null) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int left = getVLeftThumb().getLeft();
            // A down within either thumb's horizontal bounds, edges included, gives 0; otherwise
            // selectedRange mode gives 1 only between getContentLeft and getContentRight and -1
            // elsewhere, while any other mode gives 1. With thumbs at 0 to 40 and 700 to 740 and
            // content 32 to 708, x 20 gives 0, x 300 gives 1 and x 760 gives -1.
            this.touchTarget = (x > getVLeftThumb().getRight() || left > x) ? ((x > getVRightThumb().getRight() || getVRightThumb().getLeft() > x) ? (this.centerLineTouchMode == CenterLineTouchMode.selectedRange ? ((((int) motionEvent.getX()) > getContentRight() || getContentLeft() > ((int) motionEvent.getX())) ? -1 : 1) : 1) : 0) : 0;
            int target = this.touchTarget;
            if ((target == 1 || target == 0) && (valueCallback = this.downOrUpCallback) != null) {
                valueCallback.invoke(Boolean.TRUE);
            }
        }
        // Every event of a thumb gesture, up included, goes to the drag helper, and parents are
        // told not to intercept so they cannot take the drag over.
        if (this.touchTarget == 0) {
            requestDisallowInterceptTouchEvent(true);
            this.thumbController.dragHelper.processTouchEvent(motionEvent);
        }
        // Down sends a center-line seek with state 0, move with state 1, and up or cancel with
        // state 2 before the touch target resets to -1.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    // Actions other than down, move, up and cancel, such as extra-pointer events,
                    // return here and leave touchTarget unchanged.
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                } else {
                    if (this.touchTarget == 1) {
                        requestDisallowInterceptTouchEvent(true);
                        ThumbController.Listener listener = this.listener;
                        if (listener != null) {
                            listener.onCenterLineSeek(getTouchProgress(motionEvent), 1);
                        }
                    }
                    return true;
                }
            }
            // Up and cancel both reach here; the release callback fires before the final seek with
            // state 2.
            int target = this.touchTarget;
            if (target == 1 || target == 0) {
                Function1<? super Boolean, Unit> upCallback = this.downOrUpCallback;
                if (upCallback != null) {
                    upCallback.invoke(Boolean.FALSE);
                }
            }
            if (this.touchTarget == 1) {
                ThumbController.Listener listener2 = this.listener;
                if (listener2 != null) {
                    listener2.onCenterLineSeek(getTouchProgress(motionEvent), 2);
                }
            }
            // Reset so the next down classifies afresh; later events before another down neither
            // drag nor seek.
            this.touchTarget = -1;
        } else if (this.touchTarget == 1) {
            ThumbController.Listener listener3 = this.listener;
            if (listener3 != null) {
                listener3.onCenterLineSeek(getTouchProgress(motionEvent), 0);
            }
        }
        return true;
    }

    /**
     * In allRange mode the result can fall below 0 or above 1; with x 500, start 40 and range 600
     * it is 460 / 600, about 0.77. The arithmetic runs in float before widening, and a zero range
     * gives an infinite or NaN value.
     */
    public final double getTouchProgress(MotionEvent motionEvent) {
        return ((this.centerLineTouchMode == CenterLineTouchMode.allRange ? motionEvent.getX() : MathUtils.clamp(motionEvent.getX(), getContentLeft(), getContentRight())) - getProgressStartX()) / getProgressTotalRangeX();
    }

    public final void setCenterLineTouchMode(CenterLineTouchMode centerLineTouchMode) {
        this.centerLineTouchMode = centerLineTouchMode;
    }

    public final void setDownOrUpCallback(Function1<? super Boolean, Unit> valueCallback) {
        this.downOrUpCallback = valueCallback;
    }

    public final void setListener(ThumbController.Listener listener) {
        this.listener = listener;
    }

    public final void setOutDragCallback(OutDragCallback outDragCallback) {
        this.thumbController.outDragCallback = outDragCallback;
    }

    /**
     * Only stored: the thumbs move on the next layout pass, and no layout is requested here.
     */
    public final void setPendingTrimEndProgress(double progress) {
        this.pendingTrimEndProgress = progress;
    }

    public final void setPendingTrimStartProgress(double progress) {
        this.pendingTrimStartProgress = progress;
    }

    public final void setThumbMinDistanceStrategy(Function0<Integer> thumbDistanceStrategy) {
        this.thumbMinDistanceStrategy = thumbDistanceStrategy;
    }

    public final void setVLeftThumb(View view) {
        this.vLeftThumb = view;
    }

    public final void setVRightThumb(View view) {
        this.vRightThumb = view;
    }
}
