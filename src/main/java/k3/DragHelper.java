package k3;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * Drags a parent's child views with ViewDragHelper.
 */
public final class DragHelper {
    private final ViewDragHelper helper;

    public DragHelper(ViewGroup parent, ViewDragHelper.Callback callback) {
        this.helper = ViewDragHelper.create(parent, callback);
    }

    /**
     * Call this from the parent's onInterceptTouchEvent, and processTouchEvent from onTouchEvent,
     * so that drags start and continue.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    public void cancel() {
        // Ends any drag in progress, for example when the gesture is taken away.
        helper.cancel();
    }

    /**
     * Told when a dragged view is pushed past the edge it may not cross.
     */
    public interface OutDragCallback {
        void onOutDrag();
    }
}
